/*
 * Acts as the startup screen. It sets the app locale from a saved preference and, when online and
 * not yet connected, opens the socket. Once connected, it loads the saved credentials and runs an
 * update check that starts the file-list download. List replies fill fileList and updateList until
 * an end-of-list record arrives; the files are then fetched one at a time by SeqNo. Each file's
 * chunks collect in _streamBuffer until a trailing record marks the end, then the file is rebuilt
 * and written to external storage. After the last file, parsing() unpacks the gzip tables into the
 * shared JStatus lists and finished() opens LoginActivity, with mConnTimer re-sending the list
 * request until the list completes.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.CNV.JCNV7FF270;
import com.lorvidor.Protocol.CNV.JCNV7FF270_DATA_LIST;
import com.lorvidor.Protocol.CNV.JCNV7FF272;
import com.lorvidor.Protocol.CNV.JCNV7FF273;
import com.lorvidor.Protocol.CNV.JCNV7FF279;
import com.lorvidor.Protocol.CNV.JCNVFFF270;
import com.lorvidor.Protocol.CNV.JCNVFFF271;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.Socket.CheckSocketConnectListenner;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;
import com.lottehpt.mts.BuildConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class GateViewActivity extends LorviDorActivity {

	private static final String TAG = GateViewActivity.class.getSimpleName();

	private Context mContext;
	/**
	 * Index into updateList of the next file to request; reset to 0 when the list ends and
	 * incremented right after each file request is sent.
	 */
	private int requestFile;

	/**
	 * Collects the response chunks of the file being downloaded; emptied when each file is
	 * requested and appended to by isEndProcessResponse271.
	 */
	private byte[] _streamBuffer;

	private Dialog mProgress;

    /**
     * fileList is keyed by file name, so a later entry with the same name replaces an earlier one,
     * and parsing() walks it; updateList keeps every accepted entry in arrival order and drives
     * the downloads.
     */
    public HashMap<String, HashMap<String, Object>> fileList;
    /**
     * The entry whose download is in progress; saveFileWithBodyData takes the file name from it.
     */
    public HashMap<String, Object> currentFile;
    public ArrayList<HashMap<String, Object>> updateList;
    // 다운로드 매니저 접속 체크 타이머
    private CountDownTimer mConnTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gate_view);

        mContext = this;
        fileList = new HashMap<>();
        updateList = new ArrayList<HashMap<String, Object>>();

        // A failed network check is only logged; startup carries on.
        try {
            Utils.checkNetwork(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialize socket
        if (MTSApplication.isOnline() && !SocketManager.getInstance(this).isSockerConnect()) {
            // When offline or already connected, no connect call is made, so nothing here reaches
            // onInitSocketSuccessful or the download chain.
            SocketManager.getInstance(this).doConnect("trading.example", Constant.SOCKET_PORT, Constant.DEFAULT_SOCKET_PORT, new CheckSocketConnectListenner() {
                @Override
                public void done(boolean success) {
                    onInitSocketSuccessful(success);
                }
            });
        }
        // Runs right after the connect call is issued and does not wait for the connection result.
        initLanguage();
    }

    private void initLanguage() {
        // The saved value picks English or Korean; any other value, including one never saved,
        // falls through to Vietnamese.
        int lang = Utils.loadIntegerPreferences(Constant.sharedPreferences, "lang");
        Locale locale = null;
        if (lang == Constant.kLang_EN) {
            locale = Locale.ENGLISH;
        } else if (lang == Constant.kLang_KR) {
            locale = Locale.KOREA;
        } else {
            locale =  new Locale("vi");
        }

        // change Language on Application
        Resources res = getBaseContext().getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    @Override
    public void onInitSocketSuccessful(boolean success) {
        // INFO: get username & password if exist
        if(Constant.username == null){
            // Credentials are read from preferences only when not already set in memory, and the
            // matching save flag is then set to true.
            Constant.username = Utils.loadPreferences(Constant.sharedPreferences, "username");
            Constant.checkSaveUser = true;
        }
        if(Constant.password == null){
            Constant.password = Utils.loadPreferences(Constant.sharedPreferences, "password");
            Constant.checkSavePass = true;
        }

        // The task's result decides whether the file-list download starts or an update prompt is
        // shown.
        final UpdateCheckerTask updateCheckerTask = new UpdateCheckerTask();
        updateCheckerTask.execute();
    }

    /**
     * Sends the file-list request and arms a 7-second retry timer whose onFinish calls this method
     * again.
     */
    void connectDownloadManager() {
        Log.d(TAG, "connectDownloadManager");

        // INFO: 접속 될때까지 찾아서 접속 하기
        synchronized (this) {
            if(mConnTimer != null) {
                mConnTimer.cancel();
                mConnTimer = null;
            }
        }

        // If the list has not fully arrived within 7 seconds, the whole list request is sent again.
        // The end of the list and finished() cancel the timer, and each new call cancels the old
        // one first, so only one timer runs.
        mConnTimer = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "downman timer " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                connectDownloadManager();
            }
        };

        // The timer starts before the request is built, so a request that fails to build and is
        // never sent is still retried after 7 seconds.
        mConnTimer.start();

        // Media type, company code and language all come from Constant, so they must be set before
        // this request is built.
        JCNVFFF270 request = new JCNVFFF270();
        request.setMaeche(Constant.MediaType);
        request.setCompany(Constant.CompanyCode);
        request.setLanguage(Constant.Language);

        byte[] data = null;
        try{
            data = request.build();
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(data != null){
            sendMessageWithDelay(data, new MessageListener() {
                @Override
                public void onMessage(boolean success, String message, byte[] data) {
                    if (!success) {
                        showToast(message);
                    }else{
                        // One reply can hold several 7FF270 records back to back. Each pass
                        // decodes the first one, subtracts its header size and drops those bytes.
                        // Example: a 300-byte reply with records of 120 and 180 bytes takes leg
                        // from 300 to 180 to 0 and handles two records. Any decode error shows the
                        // shutdown dialog and ends the loop.
                        int leg = data.length;
                        byte [] body = data;
                        while (leg > 0){
                            try{
                                Log.d(TAG, "checking file list("+leg+")");
                                JCNV7FF270 cnv = new JCNV7FF270();
                                cnv.decoding(body);
                                int size = ((Integer) cnv.header.size.getValue()).intValue();
                                leg = leg - size;
                                // Handling is posted to the UI thread, so the records are applied
                                // there in the order this loop decodes them.
                                processResponse270(cnv);
                                body = ByteUtils.subbytes(body, size);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showDialogShutdown();
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Record type 0x0a adds list entries and 0x0b ends the list; any other cont value is ignored.
     */
    private void processResponse270(final JCNV7FF270 response){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (response.cont){
                    case 0x0a:
                        for (JCNV7FF270_DATA_LIST dataList : response.dataList){
                            // Backslashes become slashes and the name is the text after the last
                            // slash, or the whole path when there is none. Example:
                            // "data\master.tbl" gives "master.tbl".
                            String filePath = dataList.FilePath.replace("\\", "/");
                            int index = filePath.lastIndexOf("/");
                            String fileNameWithOutExt = filePath.substring(index + 1);

                            HashMap<String, Object> item = new HashMap<String, Object>();
                            item.put("Name", fileNameWithOutExt);
                            item.put("SeqNo", dataList.SeqNo);
                            item.put("Flag", dataList.Flag);
                            item.put("FilePath", dataList.FilePath);
                            item.put("FileSize", dataList.FileSize);
                            item.put("Time", dataList.Time);
                            // Entries with an empty name or a name of "TBL" or ".TBL" in any case
                            // are neither stored nor downloaded.
                            if (!fileNameWithOutExt.isEmpty() && !fileNameWithOutExt.toUpperCase().equals("TBL") && !fileNameWithOutExt.toUpperCase().equals(".TBL")){
                                fileList.put(fileNameWithOutExt, item);
                                updateList.add(item);
                            }
                        }
                        break;
                    case 0x0b:
                        // The full list has arrived, so the retry timer is stopped before
                        // downloads begin.
                        synchronized (GateViewActivity.this) {
                            if(mConnTimer != null) {
                                mConnTimer.cancel();
                                mConnTimer = null;
                            }
                        }
                        // With an empty updateList, request() returns true at once and parsing()
                        // goes straight on to finished().
                        requestFile = 0;
                        boolean isFinished = request();
                        if (isFinished) {
                            parsing();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Returns true only when every entry has been requested. Otherwise it sends the request for
     * the entry at requestFile and returns false. The next file is requested from this file's
     * completion callback, so downloads run one at a time.
     */
    private boolean request(){
        if (updateList.size() <= requestFile)
            return true;

        currentFile = updateList.get(requestFile);
        // Emptying the buffer before sending keeps chunks of the previous file out of this one.
        _streamBuffer = new byte[] {};

        JCNVFFF271 request = new JCNVFFF271();
        request.setSeqNo((Long) currentFile.get("SeqNo"));
        byte[] data = null;
        try{
            data = request.build();
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(data != null){
            sendMessageWithDelay(data, new MessageListener() {
                @Override
                public void onMessage(boolean success, String message, byte[] data) {
                    // The callback can fire once per chunk; the file is rebuilt only after the
                    // trailing end record has arrived. A failed message is dropped without a
                    // retry, and the chain then stops.
                    if (success && isEndProcessResponse271(data)) {
                        byte [] body = new byte[] {};
                        JNSNumber uSize = new JNSNumber();
                        // The first 4 bytes of the buffer give the total length of the 7FF272
                        // header record, which also gives BlockNum.
                        uSize.setJNSNumberWith(ByteUtils.subbytes(_streamBuffer, 0, 4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);

                        JCNV7FF272 cnv = new JCNV7FF272();
                        cnv.decoding(ByteUtils.subbytes(_streamBuffer, 0, ((Long) uSize.getValue()).intValue()));

                        // index moves past the header, and each block's own first 4 bytes give its
                        // length. Example: a 30-byte header with two blocks of 1000 and 500 bytes
                        // reads the blocks at 30–1029 and 1030–1529, leaving index at 1530.
                        int index = 0;
                        index += ((Long) uSize.getValue()).intValue();

                        for (int i = 0; i < Long.valueOf(cnv.BlockNum).intValue(); i++){
                            uSize.setJNSNumberWith(ByteUtils.subbytes(_streamBuffer, index, index + 4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
                            JCNV7FF273 cnv7ff273 = new JCNV7FF273();
                            cnv7ff273.decoding(ByteUtils.subbytes(_streamBuffer, index, index + ((Long) uSize.getValue()).intValue()));
                            index += ((Long) uSize.getValue()).intValue();

                            // The Data payloads of the blocks are joined in order to form the file
                            // contents.
                            body = ByteUtils.combinedTwoByteArray(body, cnv7ff273.Data);
                        }

                        try {
                            // A failed save is only logged, and the download moves on to the next
                            // file.
                            saveFileWithBodyData(body);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // This uses the requestFile value already advanced after this file's
                        // request was sent, so the next entry is fetched.
                        boolean isFinished = request();
                        if (isFinished) {
                            parsing();
                        }
                    }
                }
            });
        }
        // The increment has to come here so that the request() call from this file's completion
        // callback picks the next entry and not this one again.
        requestFile ++;
		beginning(currentFile);
        return false;
    }

    // 다운로드 받은 tbl 파일 적용하기
    public void parsing(){

        // INFO: tbl 파일 풀기
        for(String key : fileList.keySet()){
            // Each listed file is read from the external storage root under its name, the same
            // path saveFileWithBodyData writes to.
            HashMap<String, Object> data = fileList.get(key);
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            String file_path = dir+data.get("Name");

            // The language picks the master table: "E" or "K" reads master_eng.tbl, any other
            // non-empty value reads master.tbl, and an empty language reads neither.
            try
            {
                // Master
                if ((!TextUtils.isEmpty(Constant.Language) && Constant.Language.equals("E")) || (!TextUtils.isEmpty(Constant.Language) && Constant.Language.equals("K"))) {
                    // English || Korean
                    if(data.get("Name").equals("master_eng.tbl")){
                        // Fixed-width layout per line: 2 characters of separator, 12 of code, 6 of
                        // credit and up to 100 of name, cut off in that order.
                        ArrayList<HashMap<String, Object>> rules = new ArrayList<HashMap<String, Object>>();
                        HashMap<String, Object> i0 = new HashMap<String, Object>();
                        HashMap<String, Object> i1 = new HashMap<String, Object>();
                        HashMap<String, Object> i2 = new HashMap<String, Object>();
                        HashMap<String, Object> i3 = new HashMap<String, Object>();
                        i0.put("SIZE", 2);
                        i0.put("KEY", "SEPERATOR");
                        rules.add(i0);
                        i1.put("SIZE", 12);
                        i1.put("KEY", "CODE");
                        rules.add(i1);
                        i2.put("SIZE", 6);
                        i2.put("KEY", "CREDIT");
                        rules.add(i2);
                        i3.put("SIZE", 100);
                        i3.put("KEY", "NAME");
                        rules.add(i3);
                        // parsinWithStream closes the stream it is given, so no close is needed
                        // here.
                        classifyMasterWithArray(parsinWithStream(new FileInputStream(file_path), rules));
                    }
                } else if (!TextUtils.isEmpty(Constant.Language)) {
                    // VN
                    if(data.get("Name").equals("master.tbl")){
                        ArrayList<HashMap<String, Object>> rules = new ArrayList<HashMap<String, Object>>();
                        HashMap<String, Object> i0 = new HashMap<String, Object>();
                        HashMap<String, Object> i1 = new HashMap<String, Object>();
                        HashMap<String, Object> i2 = new HashMap<String, Object>();
                        HashMap<String, Object> i3 = new HashMap<String, Object>();
                        i0.put("SIZE", 2);
                        i0.put("KEY", "SEPERATOR");
                        rules.add(i0);
                        i1.put("SIZE", 12);
                        i1.put("KEY", "CODE");
                        rules.add(i1);
                        i2.put("SIZE", 6);
                        i2.put("KEY", "CREDIT");
                        rules.add(i2);
                        i3.put("SIZE", 100);
                        i3.put("KEY", "NAME");
                        rules.add(i3);
                        classifyMasterWithArray(parsinWithStream(new FileInputStream(file_path), rules));
                    }
                }

                // Security

                if(data.get("Name").equals("security.tbl")){
                    // With no rule, each non-comment line comes back as a trimmed string, and each
                    // becomes a key in encryptDSS mapped to true.
                    for(String item : (ArrayList<String>) (ArrayList) parsinWithStream(new FileInputStream(file_path), null)){
                        JStatus.shared().encryptDSS.put(item, true);
                    }
                }

            } catch (FileNotFoundException e)  {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs after every listed file has been tried, even if some failed to open or parse.
        finished();
    }

    /**
     * Sorts master rows by SEPERATOR. Codes 01, 03, 04, 07, 11, 13, 14 and 31 go to issues, 81
     * goes to business, 15 goes to product, and any other code is dropped. Items that are not
     * HashMaps, such as plain strings, are skipped.
     */
    public void classifyMasterWithArray(ArrayList<Object> body) {
        for (final Object objItem : body){
            if (objItem.getClass() == HashMap.class){
                HashMap<String, Object> item = (HashMap<String, Object>) objItem;
                if (item.get("SEPERATOR").equals("01")) {
                    JStatus.shared().issues.add(item);
                } else if (item.get("SEPERATOR").equals("03") || item.get("SEPERATOR").equals("04")){
                    JStatus.shared().issues.add(item);
                } else if (item.get("SEPERATOR").equals("11")) {
                    JStatus.shared().issues.add(item);
                } else if (item.get("SEPERATOR").equals("13")  || item.get("SEPERATOR").equals("14")) {
                    JStatus.shared().issues.add(item);
                } else if (item.get("SEPERATOR").equals("31")){
                    JStatus.shared().issues.add(item);
                } else if (item.get("SEPERATOR").equals("07")){
                    JStatus.shared().issues.add(item);
                } else if (item.get("SEPERATOR").equals("81")) {
                    // Adds a business row only if no row with the same CODE is there yet, found by
                    // a linear scan, so repeated rows do not pile up.
                    boolean ischeck = true;
                    for (HashMap<String, Object> check : JStatus.shared().business){
                        if (check.get("CODE").equals(item.get("CODE"))){
                            ischeck = false;
                            break;
                        }
                    }
                    if (ischeck){
                        JStatus.shared().business.add(item);
                    }
                } else if (item.get("SEPERATOR").equals("15")){
                    JStatus.shared().product.add(item);
                }

            }
        }
    }

	/**
	 * Unzips the gzip stream and reads it as UTF-8 lines, skipping lines that start with "#". With
	 * a rule, fields are cut from the front in rule order and trimmed; otherwise the trimmed line
	 * itself is kept. Example: a 20-character line with widths 2, 12, 6 and 100 fills the first
	 * three fields and leaves NAME empty. The stream is closed in the finally block.
	 */
	public ArrayList<Object> parsinWithStream(FileInputStream stream, ArrayList<HashMap<String, Object>> rule) throws IOException {

		ArrayList<Object> returnValue = new ArrayList<Object>();
		GZIPInputStream gunzip = null;
		try {
		gunzip = new GZIPInputStream(stream);
		Reader decoder = new InputStreamReader(gunzip, "UTF-8");
		BufferedReader buff = new BufferedReader(decoder);
		while (true) {
			String line = buff.readLine();
			if (line == null)
				break;

			if (!line.startsWith("#", 0)) {
				if (rule != null && rule.size() > 0) {
					HashMap<String, Object> refine = new HashMap<String, Object>();
					for (HashMap<String, Object> rl : rule) {
						int stop;
						// Cutting at the line length keeps substring in range when a line is
						// shorter than a field's width.
						if ((Integer)rl.get("SIZE") > line.length()) {
							stop = line.length();
						} else {
							stop = (Integer)rl.get("SIZE");
						}
						String value = line.substring(0, stop);
						value = value.trim();
						refine.put((String)rl.get("KEY"), value);
						line = line.substring(stop);
					}
					returnValue.add(refine);
				} else {
					returnValue.add(line.trim());
				}
			}
		}
		decoder.close();
		buff.close();
		gunzip.close();
		} finally {
			if (gunzip != null)
				gunzip.close();
			stream.close();
		}
		return returnValue;
	}

    private void beginning(HashMap<String, Object> data){
    }

	/**
	 * Writes the rebuilt contents to the external storage root under the current entry's name,
	 * replacing any file of that name.
	 */
	private void saveFileWithBodyData(byte[] body) throws IOException {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		String file_path = dir + currentFile.get("Name");
		File file = new File(file_path);
		if (file.exists())
			file.delete();

		FileOutputStream hFile = new FileOutputStream(file);
		try {
			hFile.write(body);
			hFile.flush();
		} finally {
			hFile.close();
		}
	}

    /**
     * Appends a chunk and reports whether the buffer now ends with a 22-byte record whose header
     * size is 22 and type ID is 0x79. A buffer shorter than 22 bytes returns false. Example: a
     * 1552-byte buffer is checked from offset 1530.
     */
    private boolean isEndProcessResponse271(byte[] data){
        byte[] buffer = data;
        _streamBuffer = ByteUtils.combinedTwoByteArray(_streamBuffer, buffer);

        if (_streamBuffer.length < 22)
            return false;

        JCNV7FF279 cnv7ff279 = new JCNV7FF279();
        cnv7ff279.decoding(ByteUtils.subbytes(_streamBuffer, _streamBuffer.length - 22));

        if (((Integer) cnv7ff279.header.size.getValue()).intValue() != 22 || ((Byte) cnv7ff279.typeID.getValue()).byteValue() != 0x79){
            return false;
        }

        return true;
    }

    /**
     * Stops the retry timer so no list request is sent after leaving. If no issue was selected and
     * issues is not empty, the first issue's CODE becomes the selection.
     */
    public void finished(){

        synchronized (this) {
            if(mConnTimer != null) {
                mConnTimer.cancel();
                mConnTimer = null;
            }
        }
        if (JStatus.shared().selectedIssues == null && JStatus.shared().issues.size() > 0)
            JStatus.shared().selectedIssues = (String) JStatus.shared().issues.get(0).get("CODE");

        dismissProgressDialog();

        // Change to LoginActivity
		Intent loginActivity = new Intent(mContext, LoginActivity.class);
		startActivity(loginActivity);
		// Closing this activity keeps the startup screen off the back stack once login opens.
		finish();
    }



    /**
     * Builds the dialog once and reuses it on later calls; it cannot be cancelled by the user.
     */
    void showProgressDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(mProgress == null) {
					mProgress = new Dialog(GateViewActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				}else{
					mProgress.show();
				}
			}
		});
	}

	/**
	 * mProgress and isShowing are checked on the calling thread; only the dismiss is posted to the
	 * UI thread, and an error there is logged.
	 */
	void dismissProgressDialog() {
		if(mProgress != null && mProgress.isShowing()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{
						mProgress.dismiss();
					}catch(Exception e) {
						Log.w(TAG, "dismissProcessDialog error");
						e.printStackTrace();
					}
				}
			});
		}
	}

    /**
     * doInBackground always returns true, so onPostExecute always calls connectDownloadManager.
     * The update prompt is shown only for an explicit FALSE result; a null result also counts as
     * not false.
     */
    private class UpdateCheckerTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean newerVersionFound) {

            if (!Boolean.FALSE.equals(newerVersionFound)) {
                connectDownloadManager();

            } else {
                new AlertDialog.Builder(GateViewActivity.this)
                        .setCancelable(false)
                        .setMessage(getResources().getString(R.string.need_update_message))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                // The store address comes from the build config, and the intent
                                // opens it in whatever app handles the link.
                                marketIntent.setData(Uri.parse(BuildConfig.APP_STORE_URL));
                                startActivity(marketIntent);
                            }
                        }).show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.w(TAG, "Update checker cancelled");
        }
    }
}
