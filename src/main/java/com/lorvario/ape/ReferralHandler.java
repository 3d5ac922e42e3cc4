/*
 * Runs the referral and points feature through static state shared by all callers. initReferralDb
 * reads or creates the local referral table. On the first run it makes a uuid and a six-digit
 * refer code and sends them to the server; on later runs it loads the stored values and asks the
 * server for the referral count. Server calls load in a hidden WebView whose JavaScript interface
 * is told the request type. The popups read the shared uuid, referCode and referenceMade,
 * updatePoints keeps the balance in a separate database, and as a ContentProvider the class serves
 * packaged asset files.
 */
package com.lorvario.ape;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReferralHandler extends ContentProvider {
	
	/**
	 * Set only by resolveDependencies. Until then, logSelectContent throws inside its try and
	 * shows an error toast instead of logging.
	 */
	private static FirebaseAnalytics analytics;
	
	/**
	 * Left open after initReferralDb returns. The next initReferralDb call closes this handle
	 * before it opens a new one.
	 */
	public static SQLiteDatabase referralDb;
	public static String referralDbName = "ErixaReferralDB";
	public static String referralTable = "referralmanagement";
	/**
	 * Column names in table order. initReferralDb reads rows by position 0 to 3, so this order
	 * must match the CREATE statement.
	 */
	public static String uuidColumn = "refUUID", referCodeColumn = "refReferralCode", numOfReferralsColumn = "refNumOfReferrals", referenceMadeColumn = "refReferenceMade";
	
	/**
	 * Empty until initReferralDb sets them from the table or generates them. The popups treat an
	 * empty value as "not registered yet", and initReferralDb takes the stored values only while
	 * these are still empty.
	 */
	public static String uuid  = "", referCode = "";
	public static int numOfReferrals = 0, maxRefs = 100;
	public static boolean referenceMade = false;
	
	/**
	 * Request kinds passed through callWebApi to HtmlReferralJsInterface along with the context.
	 */
	public static int TYPE_CREATE = 1, TYPE_CHECK = 2, TYPE_ADD = 3;
	
	/**
	 * Parent views supplied by the caller for the points-awarded and referral-success popups,
	 * stored by resolveDependencies.
	 */
	public static View pointsAwardedParent = null, referSuccessParent = null;

	/**
	 * Each field is null while its popup is closed. The show methods build a popup only when its
	 * field is null, so a popup can be shown again only after its field is reset.
	 */
	public static PopupWindow referPopup, referredPopup, pointsAwardedPopup, enterPopup;
	
	static String analyticsType = "referral";

	public static SQLiteDatabase pointsDb;
	public static String pointsDbName = "ErixaDB", pointsTable = "pointsmanagement", pointsColumn = "points";
	/**
	 * points caches the last balance read or written. defaultPoints is the starting balance
	 * written into an empty points table.
	 */
	public static int defaultPoints = 50, points = defaultPoints;

	/** Address of the referral and content server; a JVM property, so runs and tests can point it elsewhere. */
	static String serverUrl() { return System.getProperty("ape.server", "https://referral-api.example"); }
	
	/**
	 * Serves a packaged asset named by the last path segment of the URI, so a URI ending in
	 * "/intro.mp3" opens the asset intro.mp3. A URI with no segment, or an asset that openFd
	 * cannot open, raises FileNotFoundException.
	 */
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		
		final Context context = this.getContext();
		final AssetManager assets = context.getAssets();

		final String filename = uri.getLastPathSegment();
		if (filename == null) {
			throw new FileNotFoundException();
		}

		AssetFileDescriptor desc = null;
		try {
			desc = assets.openFd(filename);
		} catch (IOException e) {
			e.printStackTrace();
			throw new FileNotFoundException(filename);
		}
		return desc;
	}
	
	/**
	 * Copies the two optional parent views out of params. Keys that are absent or null are
	 * skipped, so values stored earlier stay in place. It then gets the analytics instance for
	 * context.
	 */
	public static void resolveDependencies(Context context, HashMap<String, Object> params){
		try{
			
			if(params.get("refptsAwardedPopupParent") != null) pointsAwardedParent = (View) params.get("refptsAwardedPopupParent");
			if(params.get("refSuccessPopupParent") != null) referSuccessParent = (View) params.get("refSuccessPopupParent");
			analytics = FirebaseAnalytics.getInstance(context);
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in resolving dependencies in ReferralHandler : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Logs a select-content event with the given id, name and type. The popups each pass their own
	 * fixed id and name together with analyticsType.
	 */
	public static void logSelectContent(String id, String name, String type, Context context){
		try{
			Bundle params = new Bundle();
        	params.putString(FirebaseAnalytics.Param.ITEM_ID,  id);
        	params.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        	params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        	analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in Analytics for : " + id + " : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds the refer popup that shows referCode. This happens only when no refer popup is open
	 * and both uuid and referCode are filled. While either is empty, it shows a toast saying
	 * registration is in progress and opens nothing.
	 */
	public static void showReferPopup(Context context, View parent){
		try{
			if (referPopup == null) {

				if(uuid != null && uuid.length() > 0 && referCode != null && referCode.length() > 0){
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.popup_referral_refer, (ViewGroup) parent, false);
					referPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					referPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
					
					TextView codeText = (TextView) layout.findViewById(R.id.referral_refer_refcode);
					codeText.setText(referCode);
					
					Button closeButton = (Button) layout.findViewById(R.id.button_referral_refer_close);
					closeButton.setOnClickListener(new ReferPopupCloseListener());
					
					Button referButton = (Button) layout.findViewById(R.id.referral_refer_referbutton);
					referButton.setOnClickListener(new ReferPopupShareListener(context));
					
					logSelectContent("id_popup_sharerefcode", "name_popup_sharerefcode", analyticsType, context);
				}
				else showToast(context, "Referral Registration is in Progress.. Please Try again after few seconds..");
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in Generic Referral Refer Popup : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Uses the caller's parent view as the popup content instead of inflating a layout, so parent
	 * must already hold the points-awarded text views and buttons. All three counts must be
	 * positive, so a call with zero new referrals or zero points shows nothing.
	 */
	public static void showPointsAwardedPopup(Context context, View parent, int newReferrals, int pointsEarned, int pointsTotal){
		try{
			if (pointsAwardedPopup == null && newReferrals > 0 && pointsEarned > 0 && pointsTotal > 0) {

				pointsAwardedPopup = new PopupWindow(parent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				pointsAwardedPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
				
				TextView newReferralsTxt = (TextView) parent.findViewById(R.id.ref_points_numofrefs_text);
				newReferralsTxt.setText("You have " + newReferrals + " New Referral");
				
				TextView ptsEarnedTxt = (TextView) parent.findViewById(R.id.ref_points_ptsearned_text);
				ptsEarnedTxt.setText("You have Earned " + pointsEarned + " Points :)");
				
				TextView pointsTotalTxt = (TextView) parent.findViewById(R.id.ref_points_totalpts_text);
				pointsTotalTxt.setText("Total Points : " + pointsTotal);
				
				Button closeButton = (Button) parent.findViewById(R.id.refpointsawardeddisposebutton);
				closeButton.setOnClickListener(new PointsAwardedPopupCloseListener());
				
				Button referButton = (Button) parent.findViewById(R.id.refpointsrefmorebutton);
				referButton.setOnClickListener(new PointsAwardedPopupShareListener(context));
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in Generic Referral Points Awarded Popup : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
		
	/**
	 * Follows the same pattern as showPointsAwardedPopup: parent supplies the views, and both
	 * numbers must be positive for the popup to appear.
	 */
	public static void showReferredPopup(Context context, View parent, int pointsEarned, int pointsTotal){
		try{
			if (referredPopup == null && pointsEarned > 0 && pointsTotal > 0) {

				referredPopup = new PopupWindow(parent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				referredPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
				
				TextView ptsEarnedTxt = (TextView) parent.findViewById(R.id.refered_pts_ptsearned_text);
				ptsEarnedTxt.setText("You have Earned " + pointsEarned + " Points :)");
				
				TextView pointsTotalTxt = (TextView) parent.findViewById(R.id.refered_pts_totalpts_text);
				pointsTotalTxt.setText("Total Points : " + pointsTotal);
				
				Button closeButton = (Button) parent.findViewById(R.id.referedptsdisposebutton);
				closeButton.setOnClickListener(new ReferredPopupCloseListener());
				
				Button referButton = (Button) parent.findViewById(R.id.referedptsreferandearnbutton);
				referButton.setOnClickListener(new ReferredPopupShareListener(context));
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in Generic Referred Successful Popup : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Adds additionalPoints to the stored balance and returns the new total. An empty table is
	 * first seeded with defaultPoints, so a first award of 20 gives 50 + 20 = 70, and a negative
	 * amount subtracts. On any failure it shows a toast and returns 0.
	 */
	public static int updatePoints(Context context, int additionalPoints){
		try{
			pointsDb = context.openOrCreateDatabase(pointsDbName, Context.MODE_PRIVATE, null);
			pointsDb.execSQL("CREATE TABLE IF NOT EXISTS " + pointsTable + "(" + pointsColumn
	                + " VARCHAR" + ");");
			String query = "SELECT * FROM " + pointsTable;           

            Cursor mCursor = pointsDb.rawQuery(query, null);

            // Only the first row is read. The UPDATE below has no WHERE clause and rewrites every
            // row, which keeps a one-row table consistent.
            if(mCursor.getCount() == 0){
            	//insert points
            	String initPoints =  "INSERT INTO " + pointsTable + " " + "VALUES('" + defaultPoints + "');";
            	pointsDb.execSQL(initPoints);
            	points = defaultPoints; // a first award adds to the starting points
            }
            else{
            	if(mCursor.moveToNext()){
            		String stringPoints = mCursor.getString(0);
            		// The balance is stored as text, so a value that is not a number throws here
            		// and the method returns 0.
            		points = Integer.parseInt(stringPoints);
            	}
            }
            
            points = points + additionalPoints;
            
            String pointsquery = "UPDATE " + pointsTable + " SET " + pointsColumn + "='" + points + "'";
            pointsDb.execSQL(pointsquery);
            mCursor.close();
            // The database is opened and closed on each call, so the pointsDb field is only a live
            // handle while an update runs.
            pointsDb.close();
            return points;
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in Updating Points Generic : " + e.toString(), Toast.LENGTH_SHORT).show();
			return 0;
		}
	}
	
	/**
	 * Opens the referral database and creates its table if needed. An empty table means this is
	 * the first run: a uuid and code are generated and sent with method=create, but this method
	 * inserts no row itself. A non-empty table loads the stored state and starts a count check
	 * with the server.
	 */
	public static void initReferralDb(Context context){
		try {			
			if (referralDb != null) referralDb.close(); // the handle of an earlier call
			referralDb = context.openOrCreateDatabase(referralDbName, Context.MODE_PRIVATE, null);
			referralDb.execSQL("CREATE TABLE IF NOT EXISTS " + referralTable + "(" + uuidColumn
	                + " TEXT, " + referCodeColumn + " TEXT, " + numOfReferralsColumn + " INTEGER, " + referenceMadeColumn + " INTEGER);");
			String query = "SELECT * FROM " + referralTable;           
			
            Cursor mCursor = referralDb.rawQuery(query, null);
            
            if(mCursor.getCount() == 0){
            	//register a new referral code
            	uuid = generateUuid(context);
            	// The code comes from the uuid, so the same device id always gives the same six
            	// digits.
            	referCode = normalizeCode(uuid);
            	String refInitURL = serverUrl() + "/api.php" + "?uuid=" + uuid + "&refercode=" + referCode + "&method=" + "create";
            	callWebApi(context, refInitURL, TYPE_CREATE);
            }
            else{
            	if(mCursor.moveToNext()){
            		// Values already in memory take priority over stored ones, so a repeat call
            		// keeps the current uuid and code. Only the referral count is always refreshed
            		// from the row.
            		if(uuid != null && uuid.length() == 0) uuid = mCursor.getString(0);
            		if(referCode != null && referCode.length() == 0) referCode = mCursor.getString(1);
            		numOfReferrals = mCursor.getInt(2);            		
            		// checkReferCount only starts a WebView page load, and its result arrives
            		// later through the WebView's callbacks.
            		checkReferCount(context);            		
            		// Column 3 stores the flag as 1 or 0. This method only sets referenceMade to
            		// true and never clears it.
            		if(mCursor.getInt(3) == 1) referenceMade = true;
            	}
            }
            mCursor.close();
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "sys error in making RefDb: " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Keeps only the digits, then cuts or pads the result to exactly six. "a1b2-c3d4e5f6g7" gives
	 * "123456", "ab12" gives "120000", and an input with no digits gives "000000". The result
	 * always passes isValidCode, and a null id throws.
	 */
	public static String normalizeCode(String id){
		String cleanUuidStr = id.replaceAll("[^\\d]","");
    	String slicedUUID = "";
    	if(cleanUuidStr.length() > 5){
    		slicedUUID = cleanUuidStr.substring(0, 6);
    	}
    	else{
    		slicedUUID = cleanUuidStr.substring(0, cleanUuidStr.length());
    		int offset = 6 - cleanUuidStr.length();
    		for(int i = 0; i < offset; i++){
    			slicedUUID += "0";
    		}
    	}
    	return slicedUUID;
	}
	
	/**
	 * Uses the device's ANDROID_ID when it can be read and is not empty. Otherwise it keeps a
	 * random UUID, which differs on every call, so the result is stable only when ANDROID_ID is
	 * available.
	 */
	public static String generateUuid(Context context){
		String uuid = UUID.randomUUID().toString();
		try {
	         String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
	         if(androidId != null && !androidId.isEmpty()) uuid = androidId;
	    }
		
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in UniqueGen : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	    return uuid;
	}
	
	/**
	 * Asks the server for this uuid's referral count. It does nothing until a uuid has been set.
	 */
	public static void checkReferCount(Context context){
		try{
			if(uuid != null && uuid.length() > 0){
				String refCheckUrl = serverUrl() + "/api.php" + "?uuid=" + uuid;
				callWebApi(context, refCheckUrl, TYPE_CHECK);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "sys error in checking Ref Count: " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Opens the code-entry popup at the top of the screen. This happens only when none is open,
	 * registration has filled uuid and referCode, and no reference has been made yet. While
	 * registration is incomplete, it shows a toast and reruns initReferralDb, which on an empty
	 * table sends the create request again.
	 */
	public static void showEnterPopup(Context context, View parent){
		try{
			if (enterPopup == null) {

				if(uuid != null && uuid.length() > 0 && referCode != null && referCode.length() > 0){
					if(!referenceMade){
						LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(R.layout.popup_referral_enter, (ViewGroup) parent, false);
						
						// The fourth argument makes the popup focusable, which the EditText needs
						// in order to receive typed input.
						enterPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
						enterPopup.showAtLocation(layout, Gravity.TOP, 0, 0);
						
						EditText enterText = (EditText) layout.findViewById(R.id.referral_enter_edittext);
						  
					    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					    // The keyboard is opened by force because the popup appears without the
					    // user tapping the field.
					    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					    enterText.requestFocus();
						
						Button closeButton = (Button) layout.findViewById(R.id.button_referral_enter_close);
						closeButton.setOnClickListener(new EnterPopupCloseListener());
						
						Button submitButton = (Button) layout.findViewById(R.id.referral_enter_submitbutton);
						submitButton.setOnClickListener(new ReferralCodeEnterClickListener(enterText, context));
						
						// EnterPopupDismissListener gets the text field, so the dismiss step can
						// act on it when the popup closes.
						enterPopup.setOnDismissListener(new EnterPopupDismissListener(enterText));
						
						logSelectContent("id_popup_enterref", "name_popup_enterref", analyticsType, context);
					}
					else{
						showToast(context, "You have already Referred !!");
					}
				}
				else{
					showToast(context, "Referral not Registered Yet.. Please Try Again after few seconds..");
					initReferralDb(context); //retry the referral initialization
				}
				
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in Generic Referral Enter Popup : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Does nothing for a null view or when the input method service is not available.
	 */
	public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }
        }
    }
	
	/**
	 * Moves up to six known share targets, matched by fixed package names, to the front of the
	 * list in a fixed order; the other targets follow them. Each index that was found is swapped
	 * into the next front slot. If a swap moves a target that a later entry still points to, that
	 * entry is updated to the target's new position. Example: with the second-ranked target at 0
	 * and the first-ranked at 1, the first swap moves the second-ranked one to 1, and its stored
	 * index changes from 0 to 1. The next swap therefore leaves it in place instead of swapping it
	 * back. If a package appears twice, its last index is the one used.
	 */
	public static void sortShareTargets(List<ResolveInfo> allShareTargets) {
	    int smsInd = -1, whatsappInd = -1, facebookInd = -1, hangoutsInd = -1, gmailInd = -1, instagramInd = -1;
	    int targetsSize = allShareTargets.size();
	    for(int _ind = 0; _ind < targetsSize; _ind++){
	        ResolveInfo resInfo = allShareTargets.get(_ind);
	        String packageName = resInfo.activityInfo.packageName;
	        if(packageName.equals("com.whatsapp")){
	            whatsappInd = _ind;
	        }
	        else if(packageName.equals("com.facebook.katana")){
	            facebookInd = _ind;
	        }
	        else if(packageName.equals("com.google.android.talk")){
	            hangoutsInd = _ind;
	        }
	        else if(packageName.equals("com.google.android.gm")){
	            gmailInd = _ind;
	        }
	        else if(packageName.equals("com.android.mms")){
	            smsInd = _ind;
	        }
	        else if(packageName.equals("com.instagram.android")){
	            instagramInd = _ind;
	        }
	    }
	    int[] sourceInds = {smsInd, whatsappInd, facebookInd, instagramInd, hangoutsInd, gmailInd};
	    int destInd = 0;
	    for(int i = 0; i < sourceInds.length; i++){
	        if(sourceInds[i] == -1) continue;
	        swapShareTargets(allShareTargets, destInd, sourceInds[i]);
	        // the target that stood at destInd now stands where this one came from
	        for(int later = i + 1; later < sourceInds.length; later++) if(sourceInds[later] == destInd) sourceInds[later] = sourceInds[i];
	        destInd++;
	    }
	}
	
	/**
	 * Swaps two entries. A source of -1, or a destination past the end of the list, leaves the
	 * list unchanged.
	 */
	public static void swapShareTargets(List<ResolveInfo> allShareTargets, int destInd, int sourceInd) {
	    if(sourceInd != -1 && destInd < allShareTargets.size()){
	        ResolveInfo intendedInfo = allShareTargets.get(destInd);
	        allShareTargets.set(destInd, allShareTargets.get(sourceInd));
	        allShareTargets.set(sourceInd, intendedInfo);
	    }
	}
	
	/**
	 * Lists every activity that can handle an image send intent carrying the text, orders them
	 * with sortShareTargets, and shows their labels in a dialog. appList is built from the sorted
	 * list in the same order, so a dialog position maps directly to the same index in
	 * allShareTargets for ReferralShareChooserListener.
	 */
	static void showShareChooser(final Context context, String stringToSend){
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_TEXT, stringToSend);
		
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> allShareTargets = pm.queryIntentActivities(intent, 0);
		
		sortShareTargets(allShareTargets);
		
		ArrayList<CharSequence> appList = new ArrayList<CharSequence>();
        for(ResolveInfo resInfo : allShareTargets){
            // Two packages get fixed labels; every other target uses the label loaded from the
            // package manager.
            if(resInfo.activityInfo.packageName.equals("com.facebook.katana"))   appList.add("Facebook");
            else if(resInfo.activityInfo.packageName.equals("com.instagram.android"))   appList.add("Instagram");
            else    appList.add(resInfo.loadLabel(pm).toString());
        }

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle("Refer Via...");
    	builder.setItems(appList.toArray(new CharSequence[appList.size()]), new ReferralShareChooserListener(allShareTargets, intent, context, stringToSend));
    	builder.create().show();
		
	}
	
	public static void showToast(Context context, String message){
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG); 	    
	    toast.setGravity(Gravity.CENTER, 0, 0); 
	    toast.show();
	}
	
	/**
	 * True only for exactly six digits, such as the codes normalizeCode produces. Null gives
	 * false.
	 */
	public static boolean isValidCode(String code){
		if(code != null && code.length() == 6 && code.matches("\\d{6}")) return true;
		else return false;
	}
	
	public static boolean isReferenceMade(){
		return referenceMade;
	}

	/**
	 * Starts a request by loading url in a new WebView that is never attached to a layout, with
	 * JavaScript turned on. The HTMLOUT interface lets the page's script reach
	 * HtmlReferralJsInterface, which is given the request type. The method returns before the page
	 * loads, so callers never see the result here.
	 */
	public static void callWebApi(Context context, String url, int type){
		try{
			WebView myWebView = new WebView(context);
			myWebView.setVisibility(View.GONE);
			myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.addJavascriptInterface(new HtmlReferralJsInterface(type, context), "HTMLOUT");
			myWebView.setWebViewClient(new HtmlReadWebViewClient(myWebView));
			myWebView.loadUrl(url);
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in webview Call : " + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This provider only serves assets. Its data operations do nothing and return 0 or null, and
	 * onCreate returns false.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
