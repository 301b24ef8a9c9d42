/*
 * Binds a list of chat messages to a RecyclerView. Each row uses a left or right layout depending
 * on whether its request has a position flag. Each bound row shows a text bubble with emoji
 * images, an image bubble, or a file bubble, plus a send-status indicator. A time header appears
 * when a message is at least three minutes after the one above it. The message list is shared with
 * the caller, so edits made through getDataList need one of the notify calls. Image taps hand data
 * to PreViewActivitiy through the static DataTemp.mImageList. When a status view's delay fires,
 * the message is marked failed both in the database and in memory.
 */
package chat.icloudsoft.userwebchatlib.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.activity.PreViewActivitiy;
import chat.icloudsoft.userwebchatlib.bean.ImageBean;
import chat.icloudsoft.userwebchatlib.bean.MatchBean;
import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.utils.CallOtherOpenFile;
import chat.icloudsoft.userwebchatlib.utils.DataTemp;
import chat.icloudsoft.userwebchatlib.utils.FileType;
import chat.icloudsoft.userwebchatlib.utils.InitEmojiUtils;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.MatchUtils;
import chat.icloudsoft.userwebchatlib.utils.TextUtil;
import chat.icloudsoft.userwebchatlib.utils.TimeUtil;
import chat.icloudsoft.userwebchatlib.widget.CustomProgressView;
import chat.icloudsoft.userwebchatlib.widget.GifTextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionDetailAdapter extends RecyclerView.Adapter<SessionDetailAdapter.SessionViewHolder> {

    private List<messBean> mData;
    private final RecyclerView mListView;
    private Context mContext;
    private static final String TAG = "SessionDetailAdapter";
    private LayoutInflater inflater;
    /**
     * Matches the shortest bracketed run of non-space characters, such as "[abc]".
     * convertNormalStringToSpannableString uses it to find emoji keys.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
    private static Gson gson = new Gson();
    private OnItemClickListener mOnItemClickListener;
    private static int mOnClickPosition = -1;
    private int scrollStatus;
    private FailSendMessageListener mFailSendMessageListener;
    private DelaySendMessageListener mDelaySendMessageListener;
    private int mMaxItemWidth;
    private int mMinItemWidth;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 删除position条目，并更新列表
     *
     * @param position
     */
    public void removePositionView(int position) {
        // notifyItemRemoved rebinds only what the removal animation needs. The row that moves into
        // this position keeps the time header it had against its old predecessor.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void removePositionItem(int position) {
        // Rebinding every row lets the row after the removed one recompute its time header against
        // its new predecessor, at the cost of losing the removal animation.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public List<messBean> getDataList() {
        // Returns the adapter's own list, not a copy. A caller that changes it must call a notify
        // method for the rows to match.
        return mData;
    }

    public SessionDetailAdapter(Context mContext, List<messBean> mData, RecyclerView listView) {
        this.mContext = mContext;
        this.mData = mData;
        this.mListView = listView;
        LogUtil.showLogI(TAG, mData.size() + "");
        this.inflater = LayoutInflater.from(mContext);
        WindowManager systemService = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(displayMetrics);
        // Bubble width bounds are fractions of the screen width. On a 1080-pixel-wide display this
        // gives a maximum of 648 and a minimum of 162.
        mMaxItemWidth = (int) (displayMetrics.widthPixels * 0.6f);
        mMinItemWidth = (int) (displayMetrics.widthPixels * 0.15f);
    }

    /**
     * 根据data判断是发出的，还是别人给的
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        String positionFlag = mData.get(position).getImcc().getRequest().getpositionFlag();
        // A null position flag selects type 1, the left layout. Any non-null value, even an empty
        // string, selects type 2, the right layout.
        if (positionFlag == null) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }


    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The viewType here is the value returned by getItemViewType, so each message gets the
        // layout matching its position flag.
        switch (viewType) {

            case 1: {
                view = View.inflate(mContext, R.layout.type_session_left_layout, null);
                break;
            }
            case 2: {
                view = View.inflate(mContext, R.layout.type_session_right_layout, null);
                break;
            }
        }
        return new SessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SessionViewHolder holder, int position) {
        // Click handlers are attached only if a listener was set before this bind. A listener set
        // later affects only rows bound after that.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获得View当前的position, 这个position在onBindViewHolder里会及时的更新
                    mOnItemClickListener.OnItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.OnLongItemClick(holder.itemView, holder.getLayoutPosition());
                    return true;
                }
            });
        }
        messBean Data = mData.get(position);
        messBean.ImccBean.RequestBean request = Data.getImcc().getRequest();
        messBean.ImccBean.RequestBean.MessageBean message = request.getMessage();
        long recordTime = 0;
        // The first row has no predecessor. recordTime then returns 0, and since 0 is at least 0
        // the header is always shown there.
        if (position > 0) {
            recordTime = recordTime(message, mData.get(position - 1).getImcc().getRequest().getMessage());
        } else {
            recordTime = recordTime(message, null);
        }
        // For example, if the previous message is at 1,000,000 and this one at 1,200,000, the
        // result is 200,000 − 180,000 = 20,000, so the header is shown. At 1,100,000 the result is
        // −80,000, so it is hidden. INVISIBLE keeps the header's space in the row.
        if (recordTime >= 0) {
            holder.mItemTime.setVisibility(View.VISIBLE);
            String time = TimeUtil.getTime(Long.valueOf(message.getDatetime()));
            holder.mItemTime.setText(time);
        } else {
            holder.mItemTime.setVisibility(View.INVISIBLE);
        }

        String imgPath = request.getimgPath();
        LogUtil.showLogI(TAG, "CONTENT:~~~~~~~~~~~~~~~~~~~~~~~~~~" + message.getContent());
        LogUtil.showLogI(TAG, "imgPath:~~~~~~~~~~~~~~~~~~~~~~~~~~" + imgPath);
        // The "img" test runs first, so content containing both "img" and "file" is shown as an
        // image. Content containing either word but with a null path falls through to the text
        // branch.
        if (message.getContent().contains("img") && imgPath != null) {
            initImageEvent(request, holder.mIvDetail);
            holder.mTextContent.setVisibility(View.GONE);
            holder.mImgContent.setVisibility(View.VISIBLE);
            holder.mFileContent.setVisibility(View.GONE);
            if (imgPath != null && !TextUtils.isEmpty(imgPath)) {
                Picasso.with(mContext)
                        .load("file://" + imgPath)
                        .into(holder.mIvDetail);
            }
            initMessStatus(holder.mCustomImgProgressView, request);
        } else if (message.getContent().contains("file") && imgPath != null) {
            holder.mTextContent.setVisibility(View.GONE);
            holder.mImgContent.setVisibility(View.GONE);
            holder.mFileContent.setVisibility(View.VISIBLE);
            if (imgPath != null && !TextUtil.isEmpty(imgPath)) {
                // Name, size and icon are all read from the local file at bind time. file.length()
                // gives 0 if the file no longer exists.
                File file = new File(imgPath);
                initFileEvent(file, holder.mFileDetail);
                int resourceIdByPath = FileType.getResourceIdByPath(imgPath);
                String sizeString = TextUtil.getSizeString(file.length());
                String name = file.getName();
                holder.mFileLogo.setBackgroundResource(resourceIdByPath);
                holder.mFileName.setText(name);
                holder.mFileSize.setText(sizeString);
            }
            initMessStatus(holder.mCustomFileProgressView, request);
        } else {
            holder.mTextContent.setVisibility(View.VISIBLE);
            holder.mImgContent.setVisibility(View.GONE);
            holder.mFileContent.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString(message.getContent());
            // Each bracketed token of letters, digits or CJK characters is looked up in the emoji
            // face map. Only tokens found there get a desc, which is checked below.
            final List<MatchBean> list = MatchUtils.matchDesc("\\[[0-9a-zA-Z\\u4e00-\\u9fa5]+\\]", message.getContent(), InitEmojiUtils.mFaceMap);
            for (int i = 0; i < list.size(); i++) {
                MatchBean match = list.get(i);
                if (match.desc != null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), match.drawable_id);
                    if (bitmap != null) {
                        ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                        // The image span replaces the token's characters from match.start to
                        // match.end in the display. EXCLUSIVE_EXCLUSIVE keeps the span from
                        // growing if text is inserted at its edges.
                        spannableString.setSpan(imageSpan, match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            holder.mDescText.setText(spannableString);
            initMessStatus(holder.mCustomMsgProgressView, request);
        }
    }

    private void initMessStatus(CustomProgressView failSendStatusView, messBean.ImccBean.RequestBean request) {
        // Status "1" shows success, "2" shows failure, and null shows the sending state. Any other
        // non-null value makes no call, so the recycled view keeps whatever state it was last
        // given.
        if (request.getsendStatus() != null) {
            if (request.getsendStatus().equals("1")) {
                failSendStatusView.SendMessageSuccess();
            } else if (request.getsendStatus().equals("2")) {
                failSendStatusView.SendMessageFail();
            }
        } else {
            failSendStatusView.SendMessageing();
        }
        initFailEvent(failSendStatusView, request);
    }


    private void initImageEvent(final messBean.ImccBean.RequestBean requestBean, ImageView mIvDetail) {
        mIvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is passed to the preview screen as a one-element list in the static
                // DataTemp.mImageList, not as an intent extra. The flag goes with it so the
                // preview knows which side the image came from.
                List<ImageBean> list = new ArrayList<>();
                list.clear();
                ImageBean imageBean = new ImageBean();
                imageBean.path = requestBean.getimgPath();
                imageBean.imgPositionFlag = requestBean.getpositionFlag();
                list.add(imageBean);
                DataTemp.mImageList = list;
                Intent intent = new Intent(mContext, PreViewActivitiy.class);
                mContext.startActivity(intent);
            }
        });
    }

    private void initFileEvent(final File file, RelativeLayout mFileDetail) {
        mFileDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The File was captured when the row was bound. A rebind with a different message
                // attaches a new listener holding that message's file.
                CallOtherOpenFile.openFile(mContext, file);
            }
        });
    }


    private void initFailEvent(final CustomProgressView failSendStatusView, final messBean.ImccBean.RequestBean requestInfo) {
        failSendStatusView.setSendDelayListener(new CustomProgressView.SendDelayListener() {
            @Override
            public void delay() {
                // The failure is written to the database by message ID first, then mirrored into
                // the bean. Without the in-memory update, the full rebind from
                // notifyDataSetChanged would draw the old state again. setDelayNotified is called
                // last, after the rebind has been requested.
                DbMessTransUtils.UpdateUserSendStatus(requestInfo.getmsgID(), "2");
                requestInfo.setsendStatus("2");
                notifyDataSetChanged();
                failSendStatusView.setDelayNotified(true);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    private CharSequence fileNameWithoutExtension(String data) {
        // Returns the text after the last "/" with the last four characters removed, which assumes
        // a four-character extension. For example, "a/b/smile.png" gives "smile". Without a "/",
        // the start index is 0.
        return data.subSequence(data.lastIndexOf("/") + 1, data.length() - 4);
    }

    private String convertNormalStringToSpannableString(String message) {
        String hackTxt;
        // When the whole message is a single bracketed text, a trailing space is added to the copy
        // that is matched. Replacements are still applied to the unmodified message.
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }
        Matcher matcher = EMOTION_URL.matcher(hackTxt);
        while (matcher.find()) {
            String emojiKey = matcher.group(0);
            // For a known key, the resource string it maps to is reduced to a bare file name.
            // Every occurrence of the key in the message is then replaced by that name, so the
            // result is a plain String, not a spannable.
            if (InitEmojiUtils.mFaceMap.containsKey(emojiKey)) {
                String emojiPath = mContext.getResources().getString(InitEmojiUtils.mFaceMap.get(emojiKey));
                message = message.replace(emojiKey, fileNameWithoutExtension(emojiPath));
            }
        }
        return message;
    }


    public class SessionViewHolder extends RecyclerView.ViewHolder {
        TextView mItemTime;
        RelativeLayout mTextContent;
        GifTextView mDescText;
        ImageView mLogoText;
        ImageView mImgHead;
        ImageView mFileHead;
        ImageView mIvDetail;
        RelativeLayout mImgContent;
        RelativeLayout mFileContent;
        RelativeLayout mFileDetail;
        CustomProgressView mCustomMsgProgressView;
        CustomProgressView mCustomImgProgressView;
        CustomProgressView mCustomFileProgressView;
        ImageView mFileLogo;
        TextView mFileName;
        TextView mFileSize;

        /**
         * onBindViewHolder uses these views without null checks, so both left and right layouts
         * must define every one of these IDs.
         */
        public SessionViewHolder(View item) {
            super(item);
            mItemTime = (TextView) item.findViewById(R.id.type_session_text_time);
            mTextContent = (RelativeLayout) item.findViewById(R.id.type_session_text_content);
            mDescText = (GifTextView) item.findViewById(R.id.type_session_text_gif_desc);
            mLogoText = (ImageView) item.findViewById(R.id.type_session_text_head);
            mImgContent = (RelativeLayout) item.findViewById(R.id.type_session_img_content);
            mImgHead = (ImageView) item.findViewById(R.id.type_session_img_head);
            mCustomMsgProgressView = (CustomProgressView) item.findViewById(R.id.type_session_text_item_custom_progress);
            mCustomImgProgressView = (CustomProgressView) item.findViewById(R.id.type_session_img_custom_progress);
            mIvDetail = (ImageView) item.findViewById(R.id.type_session_detail_iV);
            mFileContent = (RelativeLayout) item.findViewById(R.id.type_session_file_content);
            mFileDetail = (RelativeLayout) item.findViewById(R.id.type_session_detail_file_vv);
            mFileHead = (ImageView) item.findViewById(R.id.type_session_file_head);
            mCustomFileProgressView = (CustomProgressView) item.findViewById(R.id.type_session_file_custom_progress);
            mFileLogo = (ImageView) item.findViewById(R.id.type_session_detail_file_logo_iv);
            mFileName = (TextView) item.findViewById(R.id.type_session_detail_file_name_tv);
            mFileSize = (TextView) item.findViewById(R.id.type_session_detail_file_size_tv);
        }
    }

    public void setScrollStatus(int status) {
        // The status is only stored; a status of 0 takes no further action.
        this.scrollStatus = status;
        switch (status) {
            case 0: {
                break;
            }
        }
    }


    public interface OnItemClickListener {

        void OnItemClick(View view, int position);

        /**
         * The long-click handler passes an int layout position, which is widened to long here.
         */
        void OnLongItemClick(View view, long position);
    }

    /**
     * @param msg1
     * @param msg2
     * @return 返回现行对象与上一个对象的时间差减去三分钟
     */
    public long recordTime(messBean.ImccBean.RequestBean.MessageBean msg1, messBean.ImccBean.RequestBean.MessageBean msg2) {

        // The result stays 0 when either message or either timestamp is missing, and a caller
        // treats 0 as "show the header". Timestamps are parsed as longs, so non-numeric text
        // throws NumberFormatException. 3 * 60 * 1000 is three minutes if the values are in
        // milliseconds.
        long time = 0;
        if (msg1 != null && msg2 != null) {
            String datetime1 = msg1.getDatetime();
            String datetime2 = msg2.getDatetime();
            if (datetime1 != null && !TextUtils.isEmpty(datetime1) && datetime2 != null && !TextUtils.isEmpty(datetime2)) {
                Long aLong1 = Long.valueOf(datetime1);
                Long aLong2 = Long.valueOf(datetime2);
                time = aLong1 - aLong2 - 3 * 60 * 1000;
            }
        }
        return time;
    }

    /**
     * @param failSendMessageListener
     */
    public void setOnFailSendMessageListener(FailSendMessageListener failSendMessageListener) {
        // Stores the callback for resending a failed message. The interface below fixes its
        // arguments: position flag, message ID, a progress dialog and a float.
        this.mFailSendMessageListener = failSendMessageListener;
    }

    public interface FailSendMessageListener {
        void sendMessage(int positionFlag, String msgID, Dialog progressDialog, float average);
    }

    public void setOnDelaySendMessageListener(DelaySendMessageListener delaySendMessageListener) {
        // Stores a callback with no arguments for the delayed-send case.
        this.mDelaySendMessageListener = delaySendMessageListener;
    }

    public interface DelaySendMessageListener {
        void onDelay();
    }


}
