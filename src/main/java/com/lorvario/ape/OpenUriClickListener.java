/*
 * On tap, starts an ACTION_VIEW intent for the url given at construction from the stored context,
 * so the system picks an app that can open it.
 */
package com.lorvario.ape;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUriClickListener implements View.OnClickListener
{
    final Context context;
    final ImportPic pic;
    final String url;

    OpenUriClickListener(ImportPic pic, Context context, String url)
    {
        this.pic = pic;
        this.context = context;
        this.url = url;
    }

    public void onClick(View view)
    {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }
}
