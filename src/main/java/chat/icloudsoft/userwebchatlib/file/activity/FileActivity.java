/*
 * File picker on a single ListView, starting at the external storage directory. showDir refills
 * mFiles with a folder's sorted children and lists them under a header row naming the folder, so
 * list position n maps to mFiles index n-1. Tapping a folder opens it and tapping the header goes
 * up one level. Tapping a file sends its absolute path in a local broadcast and closes the
 * activity.
 */
package chat.icloudsoft.userwebchatlib.file.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import chat.icloudsoft.userwebchatlib.activity.BaseActivity;
import chat.icloudsoft.userwebchatlib.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * 描述：选择文件，选中后以应用内广播 BROADCAST_RECEIVER_FILE_ACTION_KEY 送出文件路径并关闭
 * 列表第一行是当前目录，点它回到上一级；目录以 / 结尾
 */
public class FileActivity extends BaseActivity {
    private ListView mListView;
    /**
     * The folder whose entries mFiles holds; showDir sets it, first from onCreate.
     */
    private File mCurrentDir;
    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        setContentView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At the root, getParentFile is null and the header tap does nothing.
                if (position == 0) {
                    if (mCurrentDir.getParentFile() != null) {
                        showDir(mCurrentDir.getParentFile());
                    }
                    return;
                }
                // Shifted by one for the header; for example, tapping position 3 picks
                // mFiles.get(2).
                File file = mFiles.get(position - 1);
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    Intent intent = new Intent("BROADCAST_RECEIVER_FILE_ACTION_KEY");
                    intent.putExtra(Constant.BROADCAST_RECEIVER_File_Path, file.getAbsolutePath());
                    // LocalBroadcastManager delivers only to receivers registered with it in this
                    // process.
                    LocalBroadcastManager.getInstance(FileActivity.this).sendBroadcast(intent);
                    finish();
                }
            }
        });
        showDir(Environment.getExternalStorageDirectory());
    }

    private void showDir(File dir) {
        mCurrentDir = dir;
        mFiles.clear();
        // listFiles returns null for unreadable folders or non-directories; the list then shows
        // only the header.
        File[] files = dir.listFiles();
        if (files != null) {
            // File sorts by path string, which on Android is case-sensitive. Folders and files are
            // mixed, and uppercase names come before lowercase ones.
            Arrays.sort(files);
            mFiles.addAll(Arrays.asList(files));
        }
        List<String> names = new ArrayList<>();
        names.add(dir.getAbsolutePath() + " ↑");
        for (File file : mFiles) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        // A new adapter on each call resets the list to the top.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
