/*
 * Connects the game to the Android host through static state that every call shares: the activity,
 * an optional GL view and a lazily created purchase helper. The host calls initNative first, then
 * forwards lifecycle events and activity results, which are passed on to the purchase helper and
 * GmsHelper. The game calls invokePlat with an action code and a string parameter. invokePlat
 * dispatches through one if-else chain and returns a string. Results travel back through
 * invokeGameInMainLooper, which queues a Runnable on the GL thread when a view is set, or on the
 * UI thread otherwise.
 */
package com.vector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.vector.gms.GmsHelper;
import com.vector.iap.CustomIapHelper;
import com.vector.plugin.BasePlatform;
import com.vector.plugin.Utility;
import com.vector.plugin.VectorNativeUnityHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VectorNative {
    private static GLSurfaceView mGlView;
    /**
     * Stays null until a VN_INIT call, so each use outside that branch is guarded and does nothing
     * before init.
     */
    private static CustomIapHelper customIapHelper;
    private static  Activity mActivity;


    /**
     * Must run before any other method, since they dereference mActivity. Passing a null view is
     * allowed and makes invokeGame fall back to the UI thread.
     */
    public static void initNative(Activity activity,GLSurfaceView view)
    {
        mActivity = activity;
        mGlView = view;

    }

    public static Activity getActivity()
    {
        return mActivity;
    }

    public  static void  onStart()
    {
        GmsHelper.onStart(mActivity);

    }
    public  static  void onPause()
    {

    }

    public  static void onResume()
    {

    }
    public  static void onStop()
    {
        GmsHelper.onStop();

    }
    public  static  void onDestroy()
    {
        if(customIapHelper != null)customIapHelper.onDestroy();

    }

    public  static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The purchase helper and GmsHelper both receive every result; neither call stops the
        // other, so each must ignore request codes it does not own.
        if(customIapHelper != null)customIapHelper.onActivityResult(requestCode,resultCode,data);

        GmsHelper.onActivityResult(requestCode, resultCode, data);
    }

    public static void  onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Callbacks run on the GL thread when a view exists, so they do not race the renderer;
     * otherwise they run on the activity's UI thread. A null Runnable is dropped in both cases.
     */
    static void invokeGame(Runnable r)
    {
        if(mGlView == null) {
            if (r != null)
                mActivity.runOnUiThread(r);
        }
        else
        {
            if (r != null)
                mGlView.queueEvent(r);
        }
    }

    /**
     * Returns "VectorNative" for a handled action that has no value, a looked-up string for query
     * codes, and "" for unknown codes or VN_GETLEADERSCORE. A JSON parse error is printed and
     * still yields "VectorNative", so the caller cannot detect it from the return value.
     */
    public static String invokePlat(int vninvoke,String param)
    {
        //INIT
        if( vninvoke ==  InvokeParam.VN_INIT) {

            if(customIapHelper == null) customIapHelper = new CustomIapHelper();
            // The param is up to three comma-separated groups, each pipe-separated. For example,
            // "a|b,c" gives consume [a,b], noconsume [c] and avbook null. "a|b," also leaves
            // noconsume null, because split drops trailing empty strings and the length check then
            // fails.
            String[] productLists = param.split(",");
            if(productLists != null) {
                String[] consume = (productLists.length >= 1 && productLists[0].length() >= 1)?productLists[0].split("\\|"):null;
                String[] noconsume = (productLists.length >= 2 && productLists[1].length() >= 1)?productLists[1].split("\\|"):null;
                String[] avbook = (productLists.length >= 3 && productLists[2].length() >= 1)?productLists[2].split("\\|"):null;
                customIapHelper.SetProductList(consume,noconsume,avbook);
            }
            // Runs on every VN_INIT, even when the helper already existed and the product list was
            // left unchanged.
            customIapHelper.InitIap(mActivity);

        } else if(vninvoke == InvokeParam.VN_GETITEMKEY)
        {
            return  Utility.readAppMetaValue(mActivity,param);
        }
        //Upload score
        else if(vninvoke == InvokeParam.VN_UPLOADSCORE)
        {
            try {
                // Expects a JSON object with a long "score" and a string "category". A missing
                // field or malformed JSON is caught and only printed.
                JSONObject obj = new JSONObject(param);
                long score = obj.getLong("score");
                String category = obj.getString("category");
            }catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
        //UPLOADARCHIVE
        else if(vninvoke == InvokeParam.VN_UPLOADARCHIVE)
        {
            try {
                JSONObject obj = new JSONObject(param);
                String indentifier = obj.getString("indentifier");
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        //MORE GAME
        else if(vninvoke == InvokeParam.VN_MOREGAME)
        {
            BasePlatform.moreGame(mActivity);
        }
        //GET RANK
        else if(vninvoke == InvokeParam.VN_SHOWRANK)
        {
            try {
                JSONObject obj = new JSONObject(param);
                int timescope = obj.getInt("timeScope");
                String Category = obj.getString("category");

            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        //Play Store评价
        else if(vninvoke == InvokeParam.VN_SHOWRATE)
        {
            // A value of "true" in any letter case asks the user first through a dialog. Any other
            // value opens the rating page at once with the configured share link.
            if(param.equalsIgnoreCase("true"))
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                alertDialog.setTitle("Rate Us");
                alertDialog.setMessage("Give us some encouragement?Thank you!");
                /** Set Positive Button*/
                alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        BasePlatform.rate(mActivity,
                                Utility.readAppMetaValue(mActivity,InvokeParam.VN_META_ShareLink));
                    }
                });
                alertDialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
            else
            {
                BasePlatform.rate(mActivity ,
                        Utility.readAppMetaValue(mActivity,InvokeParam.VN_META_ShareLink));
            }

            return  "VectorNative";

        }
        else if(vninvoke == InvokeParam.VN_SHOWSHARE ||
                vninvoke == InvokeParam.VN_TWITTERSHARE)
        {
            try {
                JSONObject jObj = new JSONObject(param);
                String text = jObj.getString("text");
                String imagepath = jObj.getString("imgPath");
                // Both share codes need "text" and "imgPath". If either is missing, the exception
                // is thrown before either share method is called.
                if(InvokeParam.VN_SHOWSHARE == vninvoke)
                    BasePlatform.share(mActivity,text,imagepath);
                else if(InvokeParam.VN_TWITTERSHARE == vninvoke)
                    BasePlatform.twShare(mActivity,text,imagepath);

            }catch (JSONException e)
            {
                 e.printStackTrace();
            }

        }
        else if(vninvoke == InvokeParam.VN_FBLIKE)
        {
            BasePlatform.fbLike(mActivity,
                    Utility.readAppMetaValue(mActivity,InvokeParam.VN_META_FBLIKE));
            return  "VectorNative";
        }
        else if(vninvoke == InvokeParam.VN_TWITTERFOLLOW)
        {
            BasePlatform.twFollow(mActivity,
                    Utility.readAppMetaValue(mActivity,InvokeParam.VN_META_TWFOLLOW));
            return  "VectorNative";
        }
        else if( vninvoke ==  InvokeParam.VN_GETIEMIKEY)
        {
            return Utility.getIemiKey(mActivity);
        }
        else if(vninvoke == InvokeParam.VN_BUY)
        {
            if(customIapHelper != null) {
                customIapHelper.buy(param);
            }
            return "VectorNative";
        }
        else if(vninvoke == InvokeParam.VN_PURCHASE_INFO)
        {
            if(customIapHelper != null) {
                customIapHelper.GetAllInfos();
            }
            return "VectorNative";
        }
        else if(vninvoke == InvokeParam.VN_RESTORE)
        {
            if(customIapHelper != null)customIapHelper.restore();
            return "VectorNative";
        }
        // REMOVE ADS
        else if ( vninvoke == InvokeParam.VN_REMOVEADS)
        {
            // The flag is saved under "vn_noads". VN_ISREMOVEADS reads it with a default of
            // "false", so it returns "true" once this action has run.
            Utility.writePlatConfig(mActivity,"vn_noads","true");
            return  "VectorNative";

        }
        //IS REMOVE ADS
        else if ( vninvoke == InvokeParam.VN_ISREMOVEADS)
        {
            return Utility.readPlatConfig(mActivity,"vn_noads","false");
        }
        else if ( vninvoke == InvokeParam.VN_VIBRATE)
        {
            // The param must be decimal integer text. A NumberFormatException is not caught and
            // reaches the caller of invokePlat.
            BasePlatform.Vibrate(mActivity, Integer.parseInt(param));
        }
        
        else if( vninvoke == InvokeParam.VN_GETSHARELINK)
        {
            return Utility.readAppMetaValue(mActivity, InvokeParam.VN_META_ShareLink);
        }
        else if( vninvoke == InvokeParam.VN_GETLANGUAGE)
        {
            return Utility.getLanguage();
        }
        else if( vninvoke == InvokeParam.VN_GETLEADERSCORE)
        {
            // Returns an empty string without querying anything.
            return "";
        }
        // accepted, nothing to do on this platform
        else if( vninvoke == InvokeParam.VN_SHOWACHIEVEMENT ||
                vninvoke == InvokeParam.VN_REGISTER_PHONECALL ||
                vninvoke == InvokeParam.VN_UNREGISTER_PHONECALL)
        {
        }
        else if( vninvoke == InvokeParam.VN_ISOTHERAUDIO)
        {
            // Always reports that no other audio is playing.
            return "false";
        }
        else if ( vninvoke == InvokeParam.VN_MAILUS)
        {
            try {
                JSONObject jObj = new JSONObject(param);
                String rec_address = jObj.getString("address");
                String rec_title = jObj.getString("title");
                String content = jObj.getString("body");
                BasePlatform.mailUS(mActivity,rec_address,rec_title,content);
            }catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
        else if ( vninvoke == InvokeParam.VN_ADD_LOCALNOTICE)
        {
            try {
                JSONObject jObj = new JSONObject(param);
                String key = jObj.getString("key");
                String content = jObj.getString("content");
                // The JSON keys must be spelled exactly "delayTim" and "badgeNum"; other spellings
                // throw and no notification is scheduled.
                int timeDelay = jObj.getInt("delayTim");
                int badge = jObj.getInt("badgeNum");
                BasePlatform.scheduleNewNotification(mActivity,key,content,timeDelay,badge);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else if ( vninvoke == InvokeParam.VN_REMOVE_LOCALNOTICE)
        {
            BasePlatform.removeSingleNotification(mActivity,param);
        }
        // login google play game
        else if(vninvoke == InvokeParam.VN_LOGIN_GAMECENTER)
        {
            //login
            GmsHelper.initGms(mActivity);
        }
        // 交叉推广
        else if(vninvoke == InvokeParam.VN_OTHER_GAME)
        {
            BasePlatform.otherGame(mActivity,param);
        }
        else if(vninvoke == InvokeParam.VN_REQUEST_SERVICE_DATA)
        {
            GmsHelper.RequestServiceData();
        }
        else if(vninvoke == InvokeParam.VN_UPLOAD_SERVICE_DATA)
        {
            GmsHelper.UploadServiceData(param);
        }
        // unknown invoke type
        else
        {
            // Unknown codes return "", while handled codes return "VectorNative", so a caller can
            // tell an unsupported action from one that ran.
            return "";
        }

        return "VectorNative";
    }

    /**
     * Whether VectorNativeUnityHelper.callBack is set is checked when the Runnable runs, not when
     * it is queued. Setting or clearing it after posting still changes the route for messages
     * already queued.
     */
    public static void invokeGameInMainLooper(final int type, final String msg)
    {

        final int itype = type;
        final String imsg = msg;

        invokeGame(new Runnable() {
            public void run() {
                if(VectorNativeUnityHelper.callBack != null) {
                    VectorNativeUnityHelper.callBack.invokeGame(itype, imsg);
                } else {
                    nativeInvokeGame(itype, imsg);
                }
            }});


    }

    /**
     * Implemented in a native library. It is called only when no callback is registered, and its
     * return value is ignored here.
     */
    public static native String nativeInvokeGame(int type, String msg);


}
