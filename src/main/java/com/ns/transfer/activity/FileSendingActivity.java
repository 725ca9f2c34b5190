/*
 * Runs the sending side of a file transfer. On creation it asks the WtrBGWorkManager singleton to
 * start sending, passing itself as the ISenderBase that receives the worker's callbacks and a
 * listener for hotspot status, and it loads the selected files for the intent's "type". Each
 * callback only stores values and posts a message to MyHandler, which is bound to the main looper,
 * so all view work runs on the main thread. A receiver request shows an accept or reject dialog
 * whose answer goes back through the worker's callback. Status 0 opens the sending popup, and any
 * later status saves a history record and enables the finishing buttons.
 */
package com.ns.transfer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ns.transfer.adapter.FileTransferAdapter;
import com.ns.transfer.bg.WtrBGWorkManager;
import com.ns.transfer.config.WifiStatus;
import com.ns.transfer.data.DataManger;
import com.ns.transfer.data.FileData;
import com.ns.transfer.inteface.ISenderBase;
import com.ns.transfer.inteface.OnDialogClickListener;
import com.ns.transfer.inteface.WifiListener;
import com.ns.transfer.util.Common;
import com.ns.transfer.util.Configs;
import com.ns.transfer.util.DatabaseUtil;
import com.ns.transfer.util.Utils;
import com.ns.transfer.util.log.LogUtil;
import com.ns.transfer.view.SearchView;
import com.zalmeto.yun.xiaoyunearn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FileSendingActivity extends Activity implements View.OnClickListener, ISenderBase
{
    /**
     * Message codes for MyHandler. EVENT_SEND_STATUS carries the status in arg1 and its file.
     * EVENT_SEND_PROGRESS carries nothing; it reads mCurrAlready and mCurrTotal.
     */
    private static final int EVENT_TOAST = 1;

    /**
     * obj is a FileReceiveInfo, so the nickname and its callback travel together.
     */
    private static final int EVENT_ALERT_DIALOG = 2;

    private static final int EVENT_SEND_STATUS = 3;

    private static final int EVENT_SEND_PROGRESS = 4;

    /**
     * Avatars indexed by head id. The local id from Configs must be 0..6, or the array lookup
     * throws; a peer's mHeader outside it is taken as 0.
     */
    private static final int[] HEAD_ICON_ID = { R.mipmap.tx,R.mipmap.head_03,R.mipmap.head_05,
            R.mipmap.head_07,R.mipmap.head_12,R.mipmap.head_13,R.mipmap.head_14 };
    
    
    /**
     * Built once by showSendingDialog and reused after that. onDestroy dismisses it.
     */
    private PopupWindow mSendingDialog;

    private RelativeLayout mFriendsArea;

    private RelativeLayout mCancelArea;

    private RelativeLayout mRoot;

    private List<FileData> mFiles;

    private MyHandler mMyHandler;

    private WtrBGWorkManager mWtrBGMgr;

    private SearchView mSearchView;

    /**
     * The part of the decoded nickname before "_". It is shown in the dialog and the popup and is
     * saved as the record's receiver.
     */
    private String mReceiver;

    private ListView mListView;

    private FileTransferAdapter mAdapter;

    private Button mContinue;

    private Button mOk;

    /**
     * The part after "_", parsed as an int and forced into 0..6 so it can index HEAD_ICON_ID.
     */
    private int mHeader;
    
    private String mType;

    /**
     * True from status 0 until a later status arrives. If it is still true in onDestroy, the
     * current file is recorded with status 2.
     */
    private boolean isHaveSending;

    private double mCurrTotal = 0;

    private double mCurrAlready = 0;

    /**
     * Set by onSendStatus, and by the handler to the file of the status it handles. Its position
     * indexes mFiles in the progress and save steps.
     */
    private FileData mCurrSendFile;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.file_transfer_activity);
        mWtrBGMgr = WtrBGWorkManager.getInstance( this );

        // The handler is created before startSendData so that a callback the worker makes right
        // away can already post to it.
        mMyHandler = new MyHandler( this,getMainLooper() );
        mWtrBGMgr.startSendData( this,new WifiStatusListener() );

        mSearchView = findViewById(R.id.search_view);
        // Lets the view's onDraw run; a ViewGroup skips drawing by default.
        mSearchView.setWillNotDraw( false );

        mFriendsArea = findViewById(R.id.friends_area);
        mCancelArea = findViewById(R.id.cancel_bar);
        mRoot = findViewById(R.id.root);
        findViewById(R.id.cancel).setOnClickListener( this );
        mType = getIntent().getStringExtra( "type" );
        // Entries are indexed by FileData.position. The adapter shows this same list, so changes
        // to its entries appear on the next notifyDataSetChanged.
        mFiles = DataManger.getInstance().getSelectFiles(mType);
    }

    @Override
    public void onClick( View view )
    {
        if( view.getId() == R.id.cancel )
        {
            mSearchView.setSearching( false );
            finish();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if( mSendingDialog != null )
        {
            mSendingDialog.dismiss();
        }
        // A transfer still running when the activity goes away gets the same record status 2 that
        // a finished status 1 gets.
        if( isHaveSending )
        {
            saveSendRecord( 2 );
        }
    }

    @Override
    public void onFindReceiverForResult( String nickname,OnDialogClickListener callback )
    {
        FileReceiveInfo bean = new FileReceiveInfo();
        LogUtil.d( "接收者：" + nickname );
        bean.receiver = nickname;
        bean.listener = callback;
        // The nickname is Base64 of "name_header". For example, text decoding to "Tom_3" gives
        // mReceiver "Tom" and mHeader 3, while "Tom_9" keeps "Tom" and sets mHeader to 0.
        String[] message = Utils.decodeBase64( nickname ).split( "_" );
        mReceiver = message[0];
        mHeader = Integer.parseInt( message[1] );
        if( mHeader < 0 || mHeader >= HEAD_ICON_ID.length )
        {
            mHeader = 0;
        }

        // The dialog needs the main thread, so the handler builds it.
        sendMessage( EVENT_ALERT_DIALOG,bean );
    }

    @Override
    public void onUploadProgress( FileData file,double completeSize,double currAlreadySize )
    {
        // Progress for any file other than the one named by the latest status is dropped. Files
        // are matched by name.
        if( !file.name.equals( mCurrSendFile.name) )
        {
            return;
        }
        mCurrAlready = currAlreadySize;
        mCurrTotal = completeSize;
        // The handler reads the fields when it runs, so queued progress messages all show the
        // newest values.
        sendMessage( EVENT_SEND_PROGRESS,null );
    }

    /**
     * 传输状态变化
     */
    @Override
    public void onSendStatus( FileData file,int status )
    {
        mCurrSendFile = file;
        // The file goes with the status: the next file's status may replace mCurrSendFile first.
        mMyHandler.obtainMessage( EVENT_SEND_STATUS,status,0,file ).sendToTarget();
    }

    /**
     * Messages are queued in order behind status messages on the same handler.
     */
    private void sendMessage( int event,Object content )
    {
        Message message = new Message();
        message.what = event;
        message.obj = content;
        mMyHandler.sendMessage( message );
    }

    private class MyHandler extends Handler
    {
        private Context context;

        public MyHandler( Context context,Looper looper )
        {
            super( looper );
            this.context = context;
        }

        @Override
        public void handleMessage( Message message )
        {
            switch( message.what )
            {
            case EVENT_TOAST:
                String msg = ( (String)message.obj );
                Toast.makeText( context,msg,Toast.LENGTH_LONG ).show();
                break;
            case EVENT_ALERT_DIALOG:
                FileReceiveInfo info = (FileReceiveInfo)message.obj;
                createAlertDialog( info.receiver,info.listener );
                break;
            case EVENT_SEND_STATUS:
                // Uses the file that came with this status rather than whatever onSendStatus
                // stored last, so that the save and progress steps index the right entry.
                mCurrSendFile = (FileData)message.obj;
                // arg1 0 opens the popup. 1 saves record status 2, and any other value saves
                // record status 1. These branches use mAdapter, mOk and mContinue, which exist
                // only after a status 0 has shown the popup.
                if( message.arg1 == 0 )
                {
                    isHaveSending = true;
                    showSendingDialog();
                }
                else if( 1 == message.arg1 )
                {
                    isHaveSending = false;
                    saveSendRecord( 2 );
                    mAdapter.notifyDataSetChanged();
                    mOk.setEnabled( true );
                    mContinue.setEnabled( true );
                    // Gold replaces the grey that initSendingInfo sets while the buttons are
                    // disabled.
                    mOk.setBackgroundColor( Color.parseColor( "#FFD700" ) );
                    mContinue.setBackgroundColor( Color.parseColor( "#FFD700" ) );
                }
                else
                {
                    isHaveSending = false;
                    saveSendRecord( 1 );
                    mAdapter.notifyDataSetChanged();
                    mOk.setEnabled( true );
                    mContinue.setEnabled( true );
                    mOk.setBackgroundColor( Color.parseColor( "#FFD700" ) );
                    mContinue.setBackgroundColor( Color.parseColor( "#FFD700" ) );
                }
                break;
            case EVENT_SEND_PROGRESS:
                // The double is cut to a long, so for example 1536.7 bytes is stored as 1536.
                mFiles.get( mCurrSendFile.position ).currentSize = (long)mCurrAlready;
                // Once the done count reaches the total, progress messages still waiting in the
                // queue are dropped.
                if( mCurrAlready >= mCurrTotal )
                {
                    removeMessages( EVENT_SEND_PROGRESS );
                }
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Carries a nickname and its callback together in one Message obj.
     */
    private class FileReceiveInfo
    {
        public String receiver;

        public OnDialogClickListener listener;
    }

    /**
     * Only the two hotspot enable outcomes give a toast. Other statuses and scan results are
     * ignored.
     */
    public class WifiStatusListener implements WifiListener
    {
        public WifiStatusListener()
        {

        }

        @Override
        public void notifyWifiStatusChange( WifiStatus eWifiStatus )
        {
            switch( eWifiStatus )
            {
            case WIFIAP_ENABLE_SUCC:
                sendMessage( EVENT_TOAST,getString( R.string.create_wifi_ap_success ) );
                break;

            case WIFIAP_ENABLE_FAILED:
                sendMessage( EVENT_TOAST,getString( R.string.create_wifi_ap_failed ) );
                break;
            default:
                break;
            }
        }

        @Override
        public void notifyWifiApScanResult( List<String> list )
        {

        }
    }

    /**
     * The choice goes back to the worker's callback, 1 for accept and 2 for reject. The text names
     * mReceiver, which onFindReceiverForResult sets before posting.
     */
    private void createAlertDialog( String nick,final OnDialogClickListener callback )
    {
        new AlertDialog.Builder( this )
                .setTitle( "注意" )
                .setMessage( String.format( "<%s>要连接你,是否接受?",mReceiver ) )
                .setNegativeButton( "拒绝",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog,int which )
                    {
                        callback.onClickResult( 2 );
                    }
                } )
                .setPositiveButton( "同意",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog,int which )
                    {
                        callback.onClickResult( 1 );
                    }
                } ).show();
    }

    /**
     * Hides the search view and the friends and cancel bars. The popup lists all of mFiles through
     * one adapter. The isShowing check keeps a repeated status 0 from showing it a second time.
     */
    private void showSendingDialog()
    {
        mSearchView.setSearching( false );
        mFriendsArea.setVisibility( View.GONE );
        mCancelArea.setVisibility( View.GONE );

        if( mSendingDialog == null )
        {
            View view = LayoutInflater.from( this ).inflate( R.layout.sending_dialog,null );
            initSendingInfo( view );
            mListView = view.findViewById( R.id.listview );
            mAdapter = new FileTransferAdapter( this,mFiles );
            mListView.setAdapter( mAdapter );
            mSendingDialog = new PopupWindow( view,ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT );
        }
        if( !mSendingDialog.isShowing() )
        {
            // Centered over mRoot, offset by 10 px on each axis.
            mSendingDialog.showAtLocation( mRoot,Gravity.CENTER,10,10 );
        }
    }

    /**
     * Fills the popup header with "Me", the receiver, today's date as month-day and both avatars.
     * The two buttons start disabled and grey until a finishing status enables them. Continue
     * closes without a result, while Ok closes with RESULT_OK.
     */
    private void initSendingInfo( View view )
    {
        ( (TextView)view.findViewById( R.id.name_1 ) ).setText( "Me" );
        ( (TextView)view.findViewById( R.id.name_2 ) ).setText( mReceiver );
        ( (TextView)view.findViewById( R.id.time ) )
                .setText( new SimpleDateFormat( "MM-dd" ).format( new Date() ) );
        ( (TextView)view.findViewById( R.id.send_or_receive ) ).setText( "send to " + mReceiver );
        ( (ImageView)view.findViewById( R.id.icon_1 ) )
                .setImageResource( HEAD_ICON_ID[Configs.getHeadId( this )] );
        ( (ImageView)view.findViewById( R.id.icon_2 ) )
                .setImageResource( HEAD_ICON_ID[mHeader] );

        mContinue = ( (Button)view.findViewById( R.id.btn_continue ) );
        mContinue.setEnabled( false );

        mContinue.setBackgroundResource( android.R.color.darker_gray );

        mContinue.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                if( mSendingDialog != null )
                {
                    mSendingDialog.dismiss();
                }
                finish();
            }
        } );

        mOk = ( (Button)view.findViewById( R.id.btn_ok ) );
        mOk.setEnabled( false );

        mOk.setBackgroundResource( android.R.color.darker_gray );

        mOk.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                if( mSendingDialog != null )
                {
                    mSendingDialog.dismiss();
                }
                setResult( Activity.RESULT_OK );
                finish();
            }
        } );
    }

    /**
     * Writes onto the mFiles entry at mCurrSendFile's position, stamping the time, the local
     * nickname, the receiver, the avatar id and FLAG_SEND, then stores it in history. The caller
     * chooses the status value.
     */
    private void saveSendRecord( int status )
    {
        FileData data = mFiles.get( mCurrSendFile.position );
        data.status = status;
        data.time = System.currentTimeMillis();
        data.sender = Configs.getNickname( this );
        data.receiver = mReceiver;
        data.icon = mHeader;
        data.flag = Common.FLAG_SEND;
        DatabaseUtil.getInstance().saveHistory( data );
    }
}
