/*
 * Lists background tracks from the static ImportedImageEditor.audioList JSON array, one inflated
 * row per entry. Each row shows the track's displayname and, for a locked track not yet unlocked,
 * its points cost beside a lock icon.
 */
package com.lorvario.ape;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class BgmListAdapter extends BaseAdapter
{
    Context context;
    LayoutInflater inflater;

    public BgmListAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        JSONArray audioList = ImportedImageEditor.audioList;

        // A null audioList gives an empty list rather than an error.
        if (audioList != null)
        {
            return audioList.length();
        }
        else
        {
            return 0;
        }
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewGroup)
    {
        View itemView = inflater.inflate(R.layout.browsebgmlistcont, null);
        TextView nameText = (TextView)itemView.findViewById(R.id.bgmName);
        ImageView lockIcon = (ImageView)itemView.findViewById(R.id.bgmLockIcon);
        TextView pointsText = (TextView)itemView.findViewById(R.id.bgmPts);

        try
        {
            nameText.setText(ImportedImageEditor.audioList.getJSONObject(i).optString("displayname"));

            // optBoolean yields false when islocked is missing, so such a track shows as free,
            // with points and lock hidden (8 is View.GONE).
            if (ImportedImageEditor.audioList.getJSONObject(i).optBoolean("islocked"))
            {
                if (ImportedImageEditor.isBgmUnlocked(i))
                {
                    pointsText.setVisibility(8);
                    lockIcon.setVisibility(8);
                }
                else
                {
                    // Only locked tracks that isBgmUnlocked rejects reach here; points of 50 gives
                    // the text 50 Pts, and a missing value gives 0 Pts.
                    pointsText.setText(String.valueOf(ImportedImageEditor.audioList.getJSONObject(i).optInt("points")) + " Pts");
                }
            }
            else
            {
                pointsText.setVisibility(8);
                lockIcon.setVisibility(8);
            }
        }
        catch (JSONException jsonException)
        {
            // getJSONObject throws when entry i is not an object; the row is then returned with
            // whatever was set before the failure.
            jsonException.printStackTrace();
        }

        return itemView;
    }
}
