/*
 * Feeds a grid of gallery images, one cell per `GalleryImage`, loading each picture with Picasso.
 * Cells are recycled through a `ViewHolder` kept in the view's tag. Each cell's height is fixed
 * once, when the cell is first inflated.
 */
package com.torvinor.bauhinia.gallery.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torvinor.bauhinia.gallery.GalleryImage;
import com.torvinor.imlib.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class GalleryGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<GalleryImage> imagesList;
    private final int screenWidth;

    public GalleryGridAdapter(Context context, List<GalleryImage> imagesList, int screenWidth) {
        this.context = context;
        this.imagesList = imagesList;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid rather than failing here.
        return imagesList == null ? 0 : imagesList.size();
    }

    @Override
    public GalleryImage getItem(int position) {
        return imagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GalleryImage galleryImage = getItem(position);
        View galleryGridItemView = null;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            galleryGridItemView = View.inflate(context, R.layout.gallery_activity_gallery_grid_item, null);
            holder.imageView = galleryGridItemView.findViewById(R.id.child_image);
            setConvertViewSize(galleryGridItemView);
            galleryGridItemView.setTag(holder);
        } else {
            galleryGridItemView = convertView;
            holder = (ViewHolder) galleryGridItemView.getTag();
            // A recycled cell still shows its previous image. Resetting it to the placeholder
            // stops that image from flashing until Picasso finishes the new load.
            holder.imageView.setImageResource(R.drawable.gallery_picture_place_holder);
        }


        holder.imageView.setTag(galleryImage.path);
        if (galleryImage.path.contains(":/")){
            Picasso.get().load(galleryImage.path).into(holder.imageView);
        }else {
            Picasso.get().load(new File(galleryImage.path)).into(holder.imageView);
        }

        return galleryGridItemView;
    }

    private void setConvertViewSize(View convertView) {
        int phoneWidth = screenWidth;
        // The cell is as tall as a third of the screen width minus 8 pixels. For example, a width
        // of 1080 gives 360 − 8 = 352.
        int itemWidth = phoneWidth / 3 - 8;
        AbsListView.LayoutParams itemParamsSize = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, itemWidth);
        convertView.setLayoutParams(itemParamsSize);
    }

    public static class ViewHolder {
        public ImageView imageView;
    }
}
