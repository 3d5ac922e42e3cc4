/*
 * Strength slider listener shared by the editor's effect tools. Each move reads alphaSeek and
 * stores the current effect type and the raw value in savedEffectType and savedProgressOne. When
 * the move comes from a drag, it then builds the matching filter from the value and reloads the
 * full-size image through loadFullSizeImage. The effect click listeners set currentEffectType to
 * one of the editor's key fields beforehand, and this listener depends on that to choose which
 * filter to build. Vignette and colour filter moves go back to the editor's applyEffect.
 */
package com.lorvario.ape;

import android.graphics.PointF;
import android.widget.SeekBar;
import android.widget.Toast;

/**
 * Applies the current effect to the full-size image while the slider moves. Only drags by the user
 * apply anything.
 */
class StrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The editor is kept as activity because it also serves as the Context for every filter and
     * toast built here.
     */
    StrengthSeekBarListener(ImportedImageEditor editor) {
        activity = editor;
    }

    /**
     * The editor whose sliders, image and effect state this listener reads and writes. It is set
     * once, in the constructor.
     */
    ImportedImageEditor activity;
    @Override
    public void onProgressChanged(SeekBar bar, int progress,
                                  boolean fromUser) {
        // A failure in any filter constructor or load call lands in the catch below, by which
        // point the saved fields may already have changed.
        try
        {
            // The value is always read from alphaSeek, whichever bar fired. It is saved before
            // clamping, so a saved 0 stays 0.
            progress = activity.alphaSeek.getProgress();
            // Copying the current type here marks it as the type the saved progress belongs to,
            // even when fromUser is false.
            activity.savedEffectType = activity.currentEffectType;
            activity.savedProgressOne = progress;
            // Zero is raised to 1 so no effect gets a zero argument. For example, 0 becomes 1,
            // which gives 0.2f on the first branch.
            if(progress == 0)
            {
                progress = 1;
            }

            // An empty effect type applies nothing, so the move only updates the saved state.
            if(activity.currentEffectType.length() > 0)
            {
                if(fromUser)
                {
                    // Effect types are compared by reference to the editor's key strings
                    if(activity.currentEffectType == activity.contrastKey)
                    {
                        // Integer multiply, then float divide: progress 5 gives 1.0f and progress
                        // 10 gives 2.0f.
                        jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation scaleEffect = new jp.wasabeef.picasso.transformations.gpu.ContrastFilterTransformation(activity, progress * 2 / 10.0f);
                        // Every branch passes the same imageUri and cropIcon, so the filter object
                        // is the only thing that differs between branches.
                        activity.loadFullSizeImage(activity.imageUri, activity.cropIcon, scaleEffect);
                    }
                    else if(activity.currentEffectType == activity.pixelationKey)
                    {
                        // Pixelation takes the clamped progress directly as its pixel size:
                        // progress 0 or 1 gives 1, and progress 12 gives 12.
                        jp.wasabeef.picasso.transformations.gpu.PixelationFilterTransformation intensityEffect = new jp.wasabeef.picasso.transformations.gpu.PixelationFilterTransformation(activity, progress);
                        activity.loadFullSizeImage(activity.imageUri, activity.cropIcon, intensityEffect);
                    }
                    else if(activity.currentEffectType == activity.brightnessKey)
                    {
                        // Centered on 10: progress 10 gives 0.0f, 20 gives 1.0f, and the clamped
                        // minimum 1 gives -0.9f.
                        jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation offsetEffect = new jp.wasabeef.picasso.transformations.gpu.BrightnessFilterTransformation(activity, (float)(progress - 10) / 10.0f);
                        activity.loadFullSizeImage(activity.imageUri, activity.cropIcon, offsetEffect);

                    }
                    else if(activity.currentEffectType == activity.vignetteKey || activity.currentEffectType == activity.colorFilterKey)
                    {
                        // These two types are applied by the editor itself instead of through an
                        // object built from progress.
                        activity.applyEffect(fromUser);
                    }
                    else if(activity.currentEffectType == activity.sepiaKey)
                    {
                        // Progress 15 gives 1.5f.
                        jp.wasabeef.picasso.transformations.gpu.SepiaFilterTransformation thresholdEffect = new jp.wasabeef.picasso.transformations.gpu.SepiaFilterTransformation(activity, progress / 10.0f);
                        activity.loadFullSizeImage(activity.imageUri, activity.cropIcon, thresholdEffect);
                    }
                    else if(activity.currentEffectType == activity.kuwaharaKey)
                    {
                        // Kuwahara gets the clamped progress as its radius, so progress 7 gives
                        // radius 7.
                        jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation levelEffect = new jp.wasabeef.picasso.transformations.gpu.KuwaharaFilterTransformation(activity, progress);
                        activity.loadFullSizeImage(activity.imageUri, activity.cropIcon, levelEffect);
                    }
                    else if(activity.currentEffectType == activity.toonKey)
                    {
                        // Progress 15 gives 1.5f; the second argument is always 10.0f.
                        jp.wasabeef.picasso.transformations.gpu.ToonFilterTransformation zoomEffect = new jp.wasabeef.picasso.transformations.gpu.ToonFilterTransformation(activity, progress / 10.0f, 10.0f);
                        activity.loadFullSizeImage(activity.imageUri, activity.cropIcon, zoomEffect);
                    }
                    else if(activity.currentEffectType == activity.swirlKey)
                    {
                        // Radius stays 0.5 and the centre stays at the middle; only the angle
                        // follows progress, so progress 20 gives 2.0f.
                        jp.wasabeef.picasso.transformations.gpu.SwirlFilterTransformation radialEffect = new jp.wasabeef.picasso.transformations.gpu.SwirlFilterTransformation(activity, 0.5f, progress / 10.0f, new PointF(0.5f, 0.5f));
                        activity.loadFullSizeImage(activity.imageUri, activity.cropIcon, radialEffect);
                    }
                    else if(activity.currentEffectType == activity.blurKey)
                    {
                        // Blur gets the clamped progress as its radius with sampling 1, so
                        // progress 25 gives radius 25.
                        jp.wasabeef.picasso.transformations.BlurTransformation filter = new jp.wasabeef.picasso.transformations.BlurTransformation(activity, progress, 1);
                        activity.loadFullSizeImage(activity.imageUri, activity.cropIcon, filter);
                    }
                }

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any failure becomes a short toast instead of escaping the slider callback.
            Toast.makeText(activity, "Error in Applying Effect Transformation change : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
            // Shown once per drag, when the finger lifts.
            activity.showCenteredToast(activity.slideEffectToast);
    }

}
