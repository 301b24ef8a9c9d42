/*
 * Runs one chat session between a customer id and a host number. It shows stored messages,
 * connects to the server, and sends text, image and file messages. onCreate reads both ids from
 * the launching Intent, starts the connection, wires the input bar, the emoji pager and the
 * attachment pager, loads the message list from the local database, then registers listeners and
 * broadcast receivers. Each outgoing message is written to the database and appended to mList
 * before it goes to the server, and a later acknowledgement can set its send status to "1". Images
 * and files are uploaded over HTTP first, and the returned url replaces the placeholder content
 * before sending.
 */
package chat.icloudsoft.userwebchatlib.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import chat.icloudsoft.userwebchatlib.R;
import chat.icloudsoft.userwebchatlib.adapter.FacePageAdeapter;
import chat.icloudsoft.userwebchatlib.adapter.JazzyViewPager;
import chat.icloudsoft.userwebchatlib.adapter.SessionDetailAdapter;
import chat.icloudsoft.userwebchatlib.adapter.SessionDetailAttachAdapter;
import chat.icloudsoft.userwebchatlib.bean.PropertyInfo;
import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.broadcast.WebSocketDisconnetBroadCast;
import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.fragment.AttachmentOneFragment;
import chat.icloudsoft.userwebchatlib.fragment.AttachmentTwoFragment;
import chat.icloudsoft.userwebchatlib.net.FileUccHttpManager;
import chat.icloudsoft.userwebchatlib.net.UploadUccHttpManager;
import chat.icloudsoft.userwebchatlib.request.Request;
import chat.icloudsoft.userwebchatlib.service.GetCache2Impl;
import chat.icloudsoft.userwebchatlib.service.SendMessage2Impl;
import chat.icloudsoft.userwebchatlib.service.SendMessageImpl;
import chat.icloudsoft.userwebchatlib.utils.ActivityManager;
import chat.icloudsoft.userwebchatlib.utils.AppUtil;
import chat.icloudsoft.userwebchatlib.utils.ConnectionChangeReceiver;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.FileUtils;
import chat.icloudsoft.userwebchatlib.utils.InitEmojiUtils;
import chat.icloudsoft.userwebchatlib.utils.KeyboardChangeListener;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.NetworkUtil;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;
import chat.icloudsoft.userwebchatlib.utils.TextUtil;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;
import chat.icloudsoft.userwebchatlib.view.CirclePageIndicator;
import chat.icloudsoft.userwebchatlib.view.SmallLoadingDialog;
import chat.icloudsoft.userwebchatlib.widget.DialogEventCallBack;
import chat.icloudsoft.userwebchatlib.widget.DialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 *@ClassName: SessionDetailsActivity
 *@Description:聊天详情activity
 */
public class SessionDetailsActivity extends BaseActivity implements View.OnClickListener ,KeyboardChangeListener.KeyBoardListener {

    /*************************************常量***********************************************/
    private static final String TAG = "SessionDetailsActivity";

    /*************************基本***********************************************************/
    RelativeLayout mRlSessionTitleBar;
    /**
     * Hidden whenever the soft keyboard is reported as shown, in onKeyboardChange and in the
     * BaseActivity input listener, and toggled by the attachment icon in onClick.
     */
    FrameLayout mFlAttachmentContent;
    /**
     * Holds the emoji pager. Opening it through the emoji icon hides the attachment panel, and the
     * keyboard appearing hides it again.
     */
    FrameLayout mFlEmojiContent;
    /**
     * Its text length drives the input bar. Non-empty text shows mBtnSend and hides the attachment
     * icon, and empty text does the reverse, through the TextWatcher set in initEvent.
     */
    EditText mEtInput;
    Button mBtnSend;
    private Button mBtnSetting;
    ImageView mIvEmoji;
    ImageView mIvAttachment;
    JazzyViewPager mEmoji_ViewPager;
    CirclePageIndicator mEmoji_indicator;
    ViewPager mAttachMentViewPager;
    RecyclerView mListView;
    /**
     * Built in init and built again each time init runs after the history is cleared. New rows
     * appear by adding to mList and then calling notifyDataSetChanged on this adapter.
     */
    SessionDetailAdapter mAdapter;
    TextView mTvReturn;
    TextView mTvUserName;
    LinearLayout mLLChatView;
    View rootView;




    /*************************Boolean标识***********************************************************/
    boolean AttachSwitchFlag = false;
    /**
     * Toggle state for the emoji panel. A tap on the emoji icon flips it, and opening the
     * attachment panel resets it to false.
     */
    boolean EmojiSwitchFlag = false;
    /**
     * Toggle state for the voice branch of onClick, where true hides the text input, the emoji
     * icon and both panels.
     */
    boolean VoiceSwitchFlag = false;
    /**
     * True while the input holds text. It is set by the TextWatcher and read in onClick to decide
     * whether the send button stays in place of the attachment icon.
     */
    boolean SendButtonFlag = false;

    /**********************************传递参数******************************/
    String hostNum,custId,imUserNick,imUserGender,imUserBirthday,imUserCityId,imUserIP;

    /*******************************广播***************************************************/
    private FileBroadcast mFileBroadcast;
    /**
     * Created and registered in registerNetWorkBroadcast. Its connect and disconnect callbacks
     * reach the listener installed in initData.
     */
    ConnectionChangeReceiver mNetWordBroadcast;
    /**
     * Registered through the activity context in registerWebSocketBroadcast, unlike
     * mFileBroadcast, which goes through LocalBroadcastManager.
     */
    WebSocketDisconnetBroadCast mWebSocketBroadcast;



    /*******************************表情控件***************************************************/
    Map<String,Integer> mEmojiMap;


    /*******************************附加控件***************************************************/
    List<Fragment> mFragmentsList = new ArrayList<>();
    /**
     * Kept as a field so that initPicListener can attach the choose-picture and take-picture
     * callbacks after initAttachView creates it.
     */
    AttachmentOneFragment oneAttachFragment;

    /*******************************Adapter所需内容***************************************************/
    List<messBean> mList = new ArrayList<>();


    /*******************************Dialog控件***************************************************/
    SmallLoadingDialog mSmallDialog = null;


    /*******************************网络切换的标签位***************************************************/
    private boolean isNetWorldFlag = false;


    /*****************************输入法监听***********************************************/
    private KeyboardChangeListener mKeyboardChangeListener;
    /**
     * Window attributes read once here. BackKeyListener compares their softInputMode with
     * SOFT_INPUT_STATE_VISIBLE to decide whether to consume the back key.
     */
    private WindowManager.LayoutParams mParams;




    /*****************************基础方法***********************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session_detail_layout);

        /******************初始化Loading的Dialog*****************************/
        if (mSmallDialog == null) {
            // Created once per activity instance. The disconnect handler in initData dismisses it
            // and sets it to null, and from then on every null check skips it.
            mSmallDialog = new SmallLoadingDialog(this);
        }
        /***************显示Loading的Dialog******************************/
        mSmallDialog.show();

        /****************获取传递参数****************************/
        Intent intent = getIntent();
        // With a null Intent the extras are not read and the id check below is skipped, so setup
        // continues with hostNum and custId still null.
        if (intent != null) {
            hostNum = intent.getStringExtra("hostNum");
            custId = intent.getStringExtra("custId");
            imUserNick = intent.getStringExtra("imUserNick");
            imUserGender = intent.getStringExtra("imUserGender");
            imUserBirthday = intent.getStringExtra("imUserBirthday");
            imUserCityId = intent.getStringExtra("imUserCityId");
            imUserIP = intent.getStringExtra("imUserIP");
            // Without both ids, setup stops here. No view is bound, no request is made, no
            // receiver is registered, and the loading dialog shown above stays up. onDestroy still
            // calls its unregister methods, and their null checks then skip every receiver.
            if (hostNum == null || custId == null) {
                return;
            }
        }


        /*******************初始化本页基本控件*****************************************/
        mRlSessionTitleBar  = (RelativeLayout) findViewById(R.id.session_detail_top_bar_rl);
        mFlAttachmentContent  = (FrameLayout) findViewById(R.id.session_detail_attachment_fl);
        mFlEmojiContent = (FrameLayout) findViewById(R.id.session_detail_emoji_fl);
        mEtInput = (EditText) findViewById(R.id.session_detail_input_et);
        mBtnSend = (Button) findViewById(R.id.session_detail_send_btn);
        mBtnSetting = (Button) findViewById(R.id.session_detail_setting_btn);
        mIvEmoji = (ImageView)findViewById(R.id.session_detail_emoji_iv);
        mIvAttachment = (ImageView) findViewById(R.id.session_detail_attachment_iv);
        mEmoji_ViewPager = (JazzyViewPager) findViewById(R.id.session_detail_emoji_viewpager);
        mEmoji_indicator = (CirclePageIndicator) findViewById(R.id.session_detail_emoji_indicator);
        mAttachMentViewPager = (ViewPager) findViewById(R.id.session_detail_attachment_viewpager);
        mListView = (RecyclerView) findViewById(R.id.session_detail_list_view);
        mTvReturn = (TextView) findViewById(R.id.session_detail_return_tv);
        mTvUserName = (TextView) findViewById(R.id.session_detail_user_name_tv);
        mLLChatView = (LinearLayout) findViewById(R.id.session_detail_chat_view);
        rootView = getWindow().getDecorView();
        mParams = getWindow().getAttributes();
        // Reports keyboard show and hide, with the keyboard height, to onKeyboardChange.
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // The init calls that follow rely on their order. initEvent fills mEmojiMap before
        // initEmojiView reads it. initAttachView assigns oneAttachFragment before initPicListener
        // uses it. init creates mAdapter and loads mList before initListenter installs callbacks
        // that append to them.
        mKeyboardChangeListener.setKeyBoardListener(this);
        /************************发起请求*********************************/
        initRequest();
        /***********************初始化View的事件监听************************************/
        initEvent();
        /***********************初始化返回按钮*******************************/
        setReturnImage(mTvReturn,30,R.drawable.return_background_btn_selector);
        /***********************初始化表情*******************************/
        initEmojiView();
        /***********************初始化文件拓展功能*******************************/
        initAttachView();
        /***********************初始化RListView*******************************/
        init();
        /***********************发起接受监听*******************************/
        initListenter();
        /***********************初始化其他数据*******************************/
        initData();

    }


    /**
     * Connects, and on success asks for cached messages starting at the stored sequence, then
     * sends the session init message. The network listener in initData runs this again after a
     * disconnect followed by a reconnect.
     */
    private void initRequest(){

        /**********************发起Request******************************************/
        Request.connect(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.showLogI(TAG,"Request--onSuccess");

                // Work is posted to the UI thread because it dismisses the dialog and reads the
                // activity's fields.
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The sequence falls back to "0" when nothing is stored under
                        // Constant.Sequence_Key. The same value goes into both the cache request
                        // and the init message.
                        String Sequence = SPUtil.getString(SessionDetailsActivity.this,Constant.Sp_Name_Ucc,Constant.Sequence_Key,"0");
                        String xml = XmlTool.sendgetCacheXml(hostNum,custId,Sequence,"2");
                        GetCache2Impl.getInstance().sendMessToServer(xml);
                        welcomeImcc(Sequence);
                        // The dialog can be null after a disconnect or already dismissed, so both
                        // checks are needed before dismissing.
                        if(mSmallDialog != null && mSmallDialog.isShowing()){
                            mSmallDialog.dismiss();
                        }
                    }
                });

            }

            @Override
            public void onFaile(int errCode, String errMsg) {
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure toast is shown only when the dialog was still up. After a
                        // disconnect mSmallDialog is null, so a failed retry shows nothing.
                        if(mSmallDialog != null && mSmallDialog.isShowing()){
                            mSmallDialog.dismiss();
                            showToast("连接失败，请稍后重试");
                        }
                    }
                });
            }
        });

    }

    /**
     * Packs the profile extras from the Intent into a PropertyInfo and sends them with the init
     * message, tagged with a fresh random UUID. An extra missing from the Intent goes in as null.
     */
    private void welcomeImcc(String sequence){

        PropertyInfo info = new PropertyInfo();
        info.imUserNick = imUserNick;
        info.imUserGender = imUserGender;
        info.imUserCityId = imUserCityId;
        info.imUserBirthday = imUserBirthday;
        info.imUserIP = imUserIP;

        String result = XmlTool.sendInitXml(hostNum,custId,sequence, UUID.randomUUID().toString(),info);

        LogUtil.showLogI(TAG,"result:"+result);
        SendMessage2Impl.getInstance().sendMessageToServer(result);
    }

    private void initData(){

        /***********************实例化广播************************************/
        registerWebSocketBroadcast();
        // All three receivers are registered here and unregistered in onDestroy, each with the
        // same mechanism that registered it.
        registerNetWorkBroadcast();
        registerFileBroadcast();

        /**********************网络切换的监听****************************************/
        ConnectionChangeReceiver.setConnectChanageListener(new ConnectionChangeReceiver.ConnectChanageListener() {
            @Override
            public void connecting() {
                // Runs the request again only when a disconnect was seen first. A connected event
                // that arrives before any disconnect does not start a second request, and the flag
                // is cleared so that one reconnect causes one retry.
                if (isNetWorldFlag) {
                    initRequest();
                    isNetWorldFlag = false;
                }
            }

            @Override
            public void unconnecting() {
                showToast("请检查网络");
                // Marks the disconnect for the next connecting() call and drops the dialog, so
                // that a later initRequest skips dismissing it.
                isNetWorldFlag = true;
                if (mSmallDialog != null) {
                    mSmallDialog.dismiss();
                    mSmallDialog = null;
                }
            }
        });
    }

    private void initListenter() {

        /**********************初始化列表数据********************************************/
        GetCache2Impl.getInstance().setSessionListListener(new RequestCallBack<messBean>() {
            @Override
            public void onSuccess(messBean bean) {
                mList.add(bean);
                // The scroll target is the index of the item just added. With five messages it is
                // 4.
                mListView.smoothScrollToPosition(mList.size() - 1);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFaile(int errCode, String errMsg) {
            }
        });

        /***********************实例化消息监听*****************************************/
        SendMessage2Impl.getInstance().setSessionListListener(new RequestCallBack<messBean>() {
            @Override
            public void onSuccess(messBean bean) {

                // Posted to the UI thread because it changes mList and the RecyclerView.
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mList.add(bean);
                        mListView.smoothScrollToPosition(mList.size() - 1);
                        mAdapter.notifyDataSetChanged();
                        LogUtil.showLogI(TAG,"request:"+bean.getImcc().getRequest().toString());
                    }
                });
            }

            @Override
            public void onFaile(int errCode, String errMsg) {
            }
        });


        // BaseActivity's keyboard callback. When the keyboard shows, both panels are hidden so
        // they are not laid out together with it.
        setOnKeyInputListener(new OnKeyInputListener() {
            @Override
            public void showInputKey(boolean isShow) {
                if(isShow){
                    mFlEmojiContent.setVisibility(View.GONE);
                    mFlAttachmentContent.setVisibility(View.GONE);
                }
            }
        });

    }



    /*****************************初始化方法***********************************************/
    /**
     *@Description：初始化本页数据
     */
    private void init(){
        // init runs again after the history is cleared, so the list is emptied first to avoid
        // duplicating the reloaded rows.
        mList.clear();
        // Only rows stored for this custId are loaded.
        List<messBean> mQueryList = DbMessTransUtils.QueryCustIdData(custId);
        mList.addAll(mQueryList);

        LinearLayoutManager mLinearLayout = new LinearLayoutManager(this);
        mLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(mLinearLayout);
        // The adapter receives mList. Elsewhere the activity adds to mList and then calls
        // notifyDataSetChanged to show new rows.
        mAdapter = new SessionDetailAdapter(this,mList,mListView);
        // Jumps without animation to the newest message. With ten stored messages that is position
        // 9.
        mListView.scrollToPosition(mList.size()-1);
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if(mAdapter != null){
                    // Passes every scroll state change (idle, dragging, settling) to the adapter.
                    mAdapter.setScrollStatus(newState);
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    final int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    if(firstItemPosition > 0 ){
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // Lets the input field intercept the back key while the keyboard mode is visible, through
        // BackKeyListener.
        mEtInput.setOnKeyListener(new BackKeyListener());
    }

    private class BackKeyListener implements View.OnKeyListener{
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean bFlag = false;
            // Back is intercepted only while the window's soft input mode equals
            // SOFT_INPUT_STATE_VISIBLE. In that case the panels close and true is returned, which
            // consumes the key so the activity's back handling that leaves the session does not
            // run.
            if (keyCode == KeyEvent.KEYCODE_BACK && mParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {  // 监控/拦截/屏蔽返回键
                // Restores the text input and hides the emoji icon and both panels.
                mEtInput.setVisibility(View.VISIBLE);
                mIvEmoji.setVisibility(View.GONE);
                mFlEmojiContent.setVisibility(View.GONE);
                mFlAttachmentContent.setVisibility(View.GONE);
                bFlag = true;
            }
            // Returning false for any other key lets the event continue to normal handling.
            return bFlag;
        }
        }


    /**
     *@Description:初始化View的EventListener
     */
    private void initEvent(){
        // Loaded here because initEmojiView, which runs after initEvent, builds its pages from
        // this map's keys.
        mEmojiMap = InitEmojiUtils.initFaceMap();
        mIvAttachment.setOnClickListener(this);
        mIvEmoji.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After a send, setText("") triggers this with length 0, which switches the bar
                // back to the attachment icon.
                if(s.length() > 0){
                    mBtnSend.setVisibility(View.VISIBLE);
                    mIvAttachment.setVisibility(View.GONE);
                    mBtnSend.setClickable(true);
                    mIvAttachment.setClickable(false);
                    SendButtonFlag = true;
                }else{
                    mBtnSend.setVisibility(View.GONE);
                    mIvAttachment.setVisibility(View.VISIBLE);
                    mIvAttachment.setClickable(true);
                    SendButtonFlag = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }






    /**
     *@Description：初始化Emoji
     */
    private void initEmojiView(){
        // The emoji keys are copied into a list so that the grid pages can address them by index.
        // Their order follows the map's key set.
        Set<String> emoji_data = mEmojiMap.keySet();
        List<String> emoji_list = new ArrayList<>();
        emoji_list.addAll(emoji_data);
        /**全部数据源**/
        List<View> viewList = new ArrayList<>();
        // Builds exactly five pages. Each GridView gets its page index, the input field to insert
        // into, and the full key list.
        for(int i = 0  ;i  < 5;i++){
            viewList.add(InitEmojiUtils.getGridView(SessionDetailsActivity.this, i, mEtInput, emoji_list));
        }
        FacePageAdeapter faceAdapter = new FacePageAdeapter(viewList, mEmoji_ViewPager);
        mEmoji_ViewPager.setAdapter(faceAdapter);
        // Opens on the page stored in the static InitEmojiUtils.mCurrentPage, so the last viewed
        // page is kept across activity instances.
        mEmoji_ViewPager.setCurrentItem(InitEmojiUtils.mCurrentPage);
        mEmoji_indicator.setViewPager(mEmoji_ViewPager);
        faceAdapter.notifyDataSetChanged();

        mEmoji_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores each selected page back so that the next initEmojiView starts there.
                InitEmojiUtils.mCurrentPage =  position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     *@Description：初始化聊天附件
     */
    public void initAttachView(){
          oneAttachFragment  = new AttachmentOneFragment();
          AttachmentTwoFragment twoAttachFragment = new AttachmentTwoFragment();
        /**FragmentManager管理**/
        FragmentManager mFManager = getFragmentManager();
        FragmentTransaction mFTransaction = mFManager.beginTransaction();
        // Both fragments are added into the pager's container in one transaction.
        // commitAllowingStateLoss lets the commit proceed even if instance state was already
        // saved.
        mFTransaction.add(R.id.session_detail_attachment_viewpager,oneAttachFragment);
        mFTransaction.add(R.id.session_detail_attachment_viewpager,twoAttachFragment);
        mFTransaction.commitAllowingStateLoss();
        /**实例化列表**/
        mFragmentsList.add(oneAttachFragment);
        SessionDetailAttachAdapter mAttachAdapter = new SessionDetailAttachAdapter(SessionDetailsActivity.this, mFragmentsList);
        mAttachMentViewPager
                .setAdapter(mAttachAdapter);
        mAttachMentViewPager.setCurrentItem(0);
        // Must run after oneAttachFragment is assigned above. It does nothing when that field is
        // null.
        initPicListener();
    }
    @Override
    public void onClick(View v) {
        // The id checks are separate ifs, and each one handles a single view.
        if(v.getId() == R.id.session_detail_attachment_iv){
            HideJanPan(mEtInput);
            // First tap: false becomes true, the attachment panel shows, and the emoji panel and
            // its flag are cleared. A second tap hides the panel again.
            AttachSwitchFlag = !AttachSwitchFlag;
            if(AttachSwitchFlag){
                EmojiSwitchFlag = false;
                mFlAttachmentContent.setVisibility(View.VISIBLE);
                mFlEmojiContent.setVisibility(View.GONE);
            }else{
                mFlAttachmentContent.setVisibility(View.GONE);
            }
            mIvEmoji.setVisibility(View.VISIBLE);
            mEtInput.setVisibility(View.VISIBLE);
            // When the input holds text, the send button stays in place of the attachment icon.
            if(SendButtonFlag){
                /************代表有编辑内容********************/
                mBtnSend.setVisibility(View.VISIBLE);
                mIvAttachment.setVisibility(View.GONE);
                mIvAttachment.setClickable(true);
            }
            // After the panel changes the list area, the list jumps back to the newest message.
            if(mList != null && mListView != null ){
                mListView.scrollToPosition(mList.size()-1);
                mAdapter.notifyDataSetChanged();
            }
        }

        if(v.getId() == R.id.session_detail_voice_iv) {
            HideJanPan(mEtInput);
            // Entering voice mode inverts AttachSwitchFlag and EmojiSwitchFlag rather than
            // clearing them. If the emoji flag was true, it becomes false and the attachment flag
            // becomes true.
            VoiceSwitchFlag  = !VoiceSwitchFlag;
            if(VoiceSwitchFlag ){
                mEtInput.setVisibility(View.GONE);
                mIvEmoji.setVisibility(View.GONE);
                mFlEmojiContent.setVisibility(View.GONE);
                mFlAttachmentContent.setVisibility(View.GONE);
                if(SendButtonFlag){
                    mBtnSend.setVisibility(View.GONE);
                    mIvAttachment.setVisibility(View.VISIBLE);
                    mIvAttachment.setClickable(true);
                }
                AttachSwitchFlag = !AttachSwitchFlag;
                EmojiSwitchFlag = !EmojiSwitchFlag;
            }else{
                // Leaving voice mode shows the send button and hides the attachment icon, whatever
                // the input holds.
                mEtInput.setVisibility(View.VISIBLE);
                mIvEmoji.setVisibility(View.VISIBLE);
                mIvAttachment.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.VISIBLE);
                mBtnSend.setClickable(true);
            }


        }

        if(v.getId() == R.id.session_detail_emoji_iv){
            HideJanPan(mEtInput);
            // Mirrors the attachment branch. Opening emoji clears AttachSwitchFlag and hides the
            // attachment panel, and a second tap closes the emoji panel.
            EmojiSwitchFlag  = !EmojiSwitchFlag;
            if(EmojiSwitchFlag ){
                AttachSwitchFlag = false;
                mFlEmojiContent.setVisibility(View.VISIBLE);
                mFlAttachmentContent.setVisibility(View.GONE);
            }else{
                mFlEmojiContent.setVisibility(View.GONE);
            }
            if(mList != null && mListView != null ){
                mListView.scrollToPosition(mList.size()-1);
                mAdapter.notifyDataSetChanged();
            }
        }
        if(v.getId() == R.id.session_detail_send_btn){
            // The text is sent and then cleared. SendNormalMessage rejects empty text with a
            // toast, and clearing the field fires the TextWatcher.
            SendNormalMessage(mEtInput.getText().toString(),true);
            mEtInput.setText("");
        }



        if(v.getId() == R.id.session_detail_setting_btn){

            DialogManager.TwoDialog(SessionDetailsActivity.this, "是否清空当前页面所有消息？", new DialogEventCallBack() {
                @Override
                public void eventOk(Dialog dialog, String text) {
                    // Called with no custId, so it is not limited to the current session's rows.
                    boolean isSuccess = DbMessTransUtils.RemoveAllMessage();
                    if(isSuccess){
                        // On success, init reloads mList from the database and builds a new
                        // adapter. On failure only the toast runs and the dialog stays open.
                        init();
                        showToast("删除成功");
                        dialog.dismiss();
                    }else{
                        showToast("删除失败");
                    }
                }

                @Override
                public void eventCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            });

        }

        if(v.getId() == R.id.session_detail_return_tv){
            // Leaves the session: exits the login, reports RESULT_OK to the caller, removes this
            // activity from the ActivityManager stack and finishes. onKeyDown repeats the same
            // steps.
            Request.exitLogin();
            setResult(Activity.RESULT_OK);
            ActivityManager.popStackActivity(this);
            finish();
        }

    }


    private void SendNormalMessage(String content, boolean IsupdateList) {
        // Null and empty strings are rejected. A whitespace-only string passes, because
        // TextUtils.isEmpty checks only the length.
        if (content != null && !TextUtils.isEmpty(content)) {
            String Sequence = SPUtil.getString(this,Constant.Sp_Name_Ucc,Constant.Sequence_Key,"0");
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean.MessageBean messageBody = new messBean.ImccBean.RequestBean.MessageBean();

            // Sending "hi" gives command code sendmessage2, the stored sequence ("0" when none is
            // stored), positionFlag "1", the current epoch millis as a decimal string, and a fresh
            // random msgID.
            command.setCode("sendmessage2");
            request.setSequence(Sequence);
            messageBody.setDatetime(System.currentTimeMillis() + "");
            messageBody.setContent(content);
            request.setpositionFlag("1");
            request.setHostimnumber(hostNum);
            request.setCustimnumber(custId);
            request.setmsgID(UUID.randomUUID().toString());
            request.setMessage(messageBody);
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);

            // The XML is built, the row is stored and sent through SendMessageImpl, and it is then
            // appended to mList so it shows before any acknowledgement arrives.
            String xmlResult = XmlTool.sendMessage2(mess);
            DbMessTransUtils.AddMT(mess);
            SendMessageImpl.getInstance().sendMessageToServer(xmlResult);
            mList.add(mess);
            mListView.scrollToPosition(mList.size() - 1);
            mAdapter.notifyDataSetChanged();


            // Each send installs a new back-pack listener on the SendMessage2Impl singleton.
            // Acknowledgements then arrive as msgid strings.
            SendMessage2Impl.getInstance().setBackPackMessListener(new RequestCallBack<String>() {
                @Override
                public void onSuccess(final String msgid) {
                    ThreadHelper.postUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Acts only when judgeMessageStatusData returns false for the
                            // acknowledged id. The database status is set to "1" for whatever id
                            // arrived, but this message's in-memory request changes only when the
                            // id equals its own msgID.
                            boolean judgeFlag   = DbMessTransUtils.judgeMessageStatusData(msgid);
                            if(!judgeFlag){
                                if(msgid.equals(request.getmsgID())){
                                    request.setsendStatus("1");
                                }
                                DbMessTransUtils.UpdateUserSendStatus(msgid,"1");
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onFaile(int errCode, String errMsg) {

                }
            });

            LogUtil.showLogI(TAG, "xmlResult:" + xmlResult);
        } else {
            showToast("发送的消息不能为空");
        }
    }

    /**
     *@Description：设置图片
     */

    private void setReturnImage(TextView  mTextView,int width,int resID){
        // Loads the drawable by resource id so it can be given explicit bounds.
        Drawable drawable =getResources().getDrawable(resID);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here. Width and
        // height are the same dp value converted by AppUtil.dip2px, giving a square icon (30 dp
        // for the return button).
        drawable.setBounds(0,0, AppUtil.dip2px(this,width), AppUtil.dip2px(this,width));
        mTextView.setCompoundDrawables(drawable, null, null, null);
    }



    private void initPicListener(){
        if(oneAttachFragment != null){

            // Choosing a picture and taking one both end in SendingImage with the resulting file.
            oneAttachFragment.setOnChoosePictureListener(new AttachmentOneFragment.ChoosePictureListener() {
                @Override
                public void PicSuccess(File mFlie) {
                    SendingImage(mFlie);
                }
            });

            oneAttachFragment.setOnTakePictureListener(new AttachmentOneFragment.TakePictureListener() {
                @Override
                public void PicSuccess(File mFlie) {
                    SendingImage(mFlie);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the session with the same steps as the return button, then the event is
        // still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Request.exitLogin();
            setResult(Activity.RESULT_OK);
            ActivityManager.popStackActivity(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A null file does nothing. Otherwise a placeholder message is stored and shown at once, and
     * the same uuid is used as msgID and later as the id that an acknowledgement must match.
     */
    private void SendingImage(File mFlie) {
        if (mFlie != null) {
            String uuid = UUID.randomUUID().toString();
            String Sequence = SPUtil.getString(this,Constant.Sp_Name_Ucc,Constant.Sequence_Key,"0");
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean.MessageBean messageBody = new messBean.ImccBean.RequestBean.MessageBean();
            command.setCode("sendmessage2");
            request.setSequence(Sequence);
            messageBody.setDatetime(System.currentTimeMillis() + "");
            // Placeholder content until UploadImage replaces it with the uploaded url.
            messageBody.setContent("<weixin><img>");
            request.setpositionFlag("1");
            request.setHostimnumber(hostNum);
            request.setCustimnumber(custId);
            request.setmsgID(uuid);
            request.setMessage(messageBody);

            // The local file path is kept in the request alongside the placeholder.
            request.setimgPath(mFlie.getPath());
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);
             DbMessTransUtils.AddMT(mess);
             mList.add(mess);
             mListView.scrollToPosition(mList.size() - 1);
             mAdapter.notifyDataSetChanged();
             // The upload runs after the row is already shown, so a failed upload leaves the
             // placeholder row in place.
             UploadImage(mFlie, uuid, mess);
        }
    }

    /**
     * Same flow as SendingImage with a different placeholder. The file path is also stored through
     * setimgPath.
     */
    private void SendingFile(File mFlie) {
        if (mFlie != null) {
            String uuid = UUID.randomUUID().toString();
            String Sequence = SPUtil.getString(this,Constant.Sp_Name_Ucc,Constant.Sequence_Key,"0");
            messBean mess = new messBean();
            messBean.ImccBean imcc = new messBean.ImccBean();
            messBean.ImccBean.RequestBean request = new messBean.ImccBean.RequestBean();
            messBean.ImccBean.CommandBean command = new messBean.ImccBean.CommandBean();
            messBean.ImccBean.RequestBean.MessageBean messageBody = new messBean.ImccBean.RequestBean.MessageBean();
            command.setCode("sendmessage2");
            request.setSequence(Sequence);
            messageBody.setDatetime(System.currentTimeMillis() + "");
            messageBody.setContent("<weixin>< file>");
            request.setpositionFlag("1");
            request.setHostimnumber(hostNum);
            request.setCustimnumber(custId);
            request.setmsgID(uuid);
            request.setMessage(messageBody);
            request.setimgPath(mFlie.getPath());
            imcc.setCommand(command);
            imcc.setRequest(request);
            mess.setImcc(imcc);

            DbMessTransUtils.AddMT(mess);
            mList.add(mess);
            mListView.scrollToPosition(mList.size() - 1);
            mAdapter.notifyDataSetChanged();

            // The uuid passed here is the message's msgID, which the acknowledgement check in
            // UploadFile compares against.
            UploadFile(mFlie, uuid, mess);
        }
    }

    private void UploadImage(final File mFlie, final String msgid, final messBean mess){

        UploadUccHttpManager.UploadImage(mFlie).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try{
                    // Only HTTP 200 is handled. Any other code, and any network failure, leaves
                    // the message with its placeholder content and no status change.
                    if(response.code() == 200){
                        // The stored reference is read from the "url" node of the XML response
                        // body.
                        String fileSha = XmlTool.analyzeNode(response.body(),"url");
                        String imgResult = "<weixin><img>"+fileSha+"</img></weixin>";
                        // Escapes the markup so that it travels as text inside the outgoing XML. A
                        // url value "abc" becomes
                        // "&lt;weixin&gt;&lt;img&gt;abc&lt;/img&gt;&lt;/weixin&gt;". The ampersand
                        // is not escaped.
                        String imgResult2 = imgResult.replace("<", "&lt;").replace(">", "&gt;");
                        LogUtil.showLogI(TAG,"content2:"+imgResult2);
                        // The in-memory message gets the escaped form, while the database row on
                        // the next line gets the unescaped imgResult.
                        mess.getImcc().getRequest().getMessage().setContent(imgResult2);
                        DbMessTransUtils.UpdateUserContentPath(msgid,imgResult);
                        String xmlResult = XmlTool.sendMessage2(mess);
                        LogUtil.showLogI(TAG,"xmlResult:"+xmlResult);
                        SendMessage2Impl.getInstance().sendMessageToServer(xmlResult);

                        // Replaces the back-pack listener. This one marks the message sent only
                        // when the acknowledged id equals this message's msgid.
                        SendMessage2Impl.getInstance().setBackPackMessListener(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String backMsgId) {
                                ThreadHelper.postUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean judgeFlag   =  DbMessTransUtils.judgeMessageStatusData(msgid);
                                        if(!judgeFlag && msgid.equals(backMsgId)){
                                            mess.getImcc().getRequest().setsendStatus("1");
                                            DbMessTransUtils.UpdateUserSendStatus(msgid,"1");
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFaile(int errCode, String errMsg) {
                            }
                        });
                    }
                }catch (Exception e){
                    // A parse or send error inside the 200 branch is only printed, and the message
                    // keeps its placeholder.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    private void UploadFile(final File mFlie, final String msgid, final messBean mess){

        // The file's extension type is sent with the upload.
        FileUccHttpManager.UploadFile(mFlie,FileUtils.getExtensionType(mFlie)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Shows the raw HTTP status code as a toast on every response.
                showToast(response.code()+"");
                try{
                    if(response.code() == 200){
                        String fileSha = XmlTool.analyzeNode(response.body(),"url");
                        // The full download address is Constant.DownloadFileUrl followed by the
                        // value from the "url" node.
                        String fileUrl = Constant.DownloadFileUrl+fileSha;
                        LogUtil.showLogI(TAG,"xmlUrl:"+fileUrl);
                        // The content carries both the download url and the local file's name.
                        String fileResult = "<weixin>< file>"+fileUrl+"< /file><name>"+mFlie.getName()+"</name></weixin>";
                        String content2 = fileResult.replace("<", "&lt;").replace(">", "&gt;");
                        LogUtil.showLogI(TAG,"content2:"+content2);
                        mess.getImcc().getRequest().getMessage().setContent(content2);
                        // Unlike UploadImage, the database gets the escaped form, the same string
                        // set on the message.
                        DbMessTransUtils.UpdateUserContentPath(msgid,content2);
                        String xmlResult = XmlTool.sendMessage2(mess);
                        LogUtil.showLogI(TAG,"xmlResult:"+xmlResult);
                        SendMessage2Impl.getInstance().sendMessageToServer(xmlResult);


                        // Same acknowledgement rule as in UploadImage: the status changes only
                        // when the acknowledged id equals this message's msgid.
                        SendMessage2Impl.getInstance().setBackPackMessListener(new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(String backMsgId) {
                                ThreadHelper.postUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean judgeFlag   =  DbMessTransUtils.judgeMessageStatusData(msgid);
                                        if(!judgeFlag && msgid.equals(backMsgId)){
                                            mess.getImcc().getRequest().setsendStatus("1");
                                            DbMessTransUtils.UpdateUserSendStatus(msgid,"1");
                                            mAdapter.notifyDataSetChanged();

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFaile(int errCode, String errMsg) {
                            }
                        });

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    private void repeatSendFile(String filePath){
        // Stops early with a toast when no network is available. A null path or a missing file
        // returns without any message.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("请检查网络····");
            return;
        }
        LogUtil.showLogI(TAG,"filePath:"+filePath);
        if(filePath != null){
            final File mFlie = new File(filePath);
            if(mFlie.exists()){
                FileUccHttpManager.UploadFile(mFlie,FileUtils.getExtensionType(mFlie)).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try{
                            // An empty response body is reported as a zero-size file, and parsing
                            // stops.
                            if(TextUtil.isEmpty(response.body())){
                                showToast("请上传文件大小大于0的文件");
                                return;
                            }

                            String fileSha = XmlTool.analyzeNode(response.body(),"url");
                            String fileUrl = Constant.DownloadFileUrl+fileSha;
                            LogUtil.showLogI(TAG,"xmlUrl:"+fileUrl);
                            String fileResult = "<weixin>< file>"+fileUrl+"< /file><name>"+mFlie.getName()+"</name></weixin>";

                        }catch (Exception e){
                            e.printStackTrace();
                            // Any exception while reading the response is reported as an upload
                            // failure.
                            showToast("文件上传失败");
                        }
                        LogUtil.showLogI(TAG,"文件："+response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }

        }

    }



    /********************************************附加功能监听区***************************************************/

    /**
     *@Description:输入法监听
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {

        // When the keyboard appears, both panels are hidden and the list moves to the newest
        // message.
        if (isShow) {
            mFlEmojiContent.setVisibility(View.GONE);
            mFlAttachmentContent.setVisibility(View.GONE);
            if (mList != null && mListView != null) {
                // The size check avoids scrolling to position -1 on an empty list.
                if (mList.size() > 0) {
                    mListView.smoothScrollToPosition(mList.size() - 1);
                }
            }
        }
    }



    /********************************************广播类之创建区***************************************************/




    /**
     *@Description:文件上载广播
     */
    private class FileBroadcast  extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null path is ignored. An existing file goes to SendingFile, and a missing one only
            // shows a toast.
            String filePath = intent.getStringExtra(Constant.BROADCAST_RECEIVER_File_Path);
            if(filePath!= null){
                File file = new File(filePath);
                if (file.exists()) {
                    SendingFile(file);
                }else{
                    showToast("file不存在");
                }
            }
        }
    }

    /**
     * Reuses the receiver when one already exists, and registers it through the activity context
     * for the action key in Constant.
     */
    public void registerWebSocketBroadcast() {
        if (mWebSocketBroadcast == null) {
            mWebSocketBroadcast = new WebSocketDisconnetBroadCast();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY);
        registerReceiver(mWebSocketBroadcast, filter);
    }

    public void registerNetWorkBroadcast() {
        if(mNetWordBroadcast == null){
            mNetWordBroadcast = new ConnectionChangeReceiver();
        }
        // Listens for the system connectivity change action.
        IntentFilter intentfilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetWordBroadcast = new ConnectionChangeReceiver();
        registerReceiver(mNetWordBroadcast, intentfilter);
    }

    private void destoryNetWorldBroadcast() {
        // The null check covers the case where onCreate returned before initData registered
        // anything.
        if (mNetWordBroadcast != null) {
            unregisterReceiver(mNetWordBroadcast);
        }
    }

    private void destoryWebSocketBroadcast() {
        // Skipped when the receiver was never created, such as after the early return in onCreate.
        if (mWebSocketBroadcast != null) {
            unregisterReceiver(mWebSocketBroadcast);
        }
    }

    public void registerFileBroadcast() {
        if (mFileBroadcast == null) {
            mFileBroadcast = new FileBroadcast();
        }
        IntentFilter filter = new IntentFilter();
        // The receiver gets only broadcasts whose action equals this exact string.
        filter.addAction("BROADCAST_RECEIVER_FILE_ACTION_KEY");
        // 只收本应用 FileActivity 发来的文件路径
        LocalBroadcastManager.getInstance(this).registerReceiver(mFileBroadcast, filter);
    }

    private void destoryFileBroadcast() {
        if (mFileBroadcast != null) {
            // The receiver was registered through LocalBroadcastManager, so it must be
            // unregistered there. Context.unregisterReceiver would throw IllegalArgumentException
            // for it.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFileBroadcast);
        }
    }








    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters each of the three receivers with the mechanism that registered it.
        destoryWebSocketBroadcast();
        destoryNetWorldBroadcast();
        destoryFileBroadcast();
    }





}
