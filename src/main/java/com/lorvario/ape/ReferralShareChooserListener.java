/*
 * Handles a pick in the referral share chooser. It finds the chosen app by its list position and
 * tailors the share intent for Facebook, Instagram, WhatsApp or the stock messaging app. It then
 * sends the intent to that package only and logs a share event.
 */
package com.lorvario.ape;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

final class ReferralShareChooserListener implements DialogInterface.OnClickListener {
	final List resolvedApps;
	final Intent shareIntent;
	final Context context;
	final String referralText;

	ReferralShareChooserListener(List resolvedApps, Intent shareIntent, Context context, String referralText) {
		this.resolvedApps = resolvedApps;
		this.shareIntent = shareIntent;
		this.context = context;
		this.referralText = referralText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row index, so resolvedApps must be in the same order as the dialog's
		// items.
		ResolveInfo ri = (ResolveInfo) resolvedApps.get(which);
		if (ri.activityInfo.packageName.equals("com.facebook.katana")
				|| ri.activityInfo.packageName.equals("com.instagram.android")) {
			shareIntent.setType("text/plain");
			if (ri.activityInfo.packageName.equals("com.facebook.katana")) {
				// Facebook gets only the plain store link as text; the full referral text goes to
				// the clipboard, with toasts asking the user to paste it.
				shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources()
						.getText(R.string.erixaplaystorelinkplain).toString());
				ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Referral - Get "
						+ ReferralHandler.maxRefs + " Points Free",
						referralText);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(
						context,
						"Referral Text Copied.. Click Paste once Facebook is opened..",
						Toast.LENGTH_LONG).show();
				Toast.makeText(context,
						"Opening Facebook.. Click Paste once Opened..",
						Toast.LENGTH_LONG).show();
			} else {
				shareIntent.putExtra(Intent.EXTRA_TEXT, referralText);
			}
		} else if (ri.activityInfo.packageName.equals("com.whatsapp")) {
			// WhatsApp gets an image stream from a content URI built from the package_name_small
			// string, and read access to it is granted to the receiving app.
			shareIntent
					.putExtra(
							Intent.EXTRA_STREAM,
							Uri.parse("content://com.lorvario."
									+ context.getResources()
											.getText(R.string.package_name_small)
											.toString()
									+ "/erixareferralpromoimg.jpg"));
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		} else if (ri.activityInfo.packageName.equals("com.android.mms")) {
			// Tabs are stripped for the messaging app, so "Code:\tABC" becomes "Code:ABC".
			shareIntent.putExtra(
					Intent.EXTRA_TEXT,
					referralText.replaceAll("\t", ""));
		}
		shareIntent.setPackage(ri.activityInfo.packageName);
		context.startActivity(shareIntent);
		// Facebook is skipped here because its own toasts were already shown above.
		if (!ri.activityInfo.packageName.equals("com.facebook.katana")) {
			Toast.makeText(context, "Opening.. Please Wait..",
					Toast.LENGTH_LONG).show();
		}
		ReferralHandler.logSelectContent("id_action_sharerefcode",
				"name_action_sharerefcode", ReferralHandler.analyticsType,
				context);
	}
}
