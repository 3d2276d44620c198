package com.ixlador.web.cq2.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry to Glide for this app: requests come from the GlideRequests that AppGlideModuleImpl's
 * request manager factory builds.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
