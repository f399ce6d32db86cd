/*
 * Binds a list of media file paths into RecyclerView rows. The global Utils.selection decides
 * between an audio row (name and artist) and a thumbnail row (image with an optional play icon).
 * That flag is read when holders are created, when they are bound and inside each holder, so it
 * must not change while the adapter is in use. Tapping a row hands its file path to the
 * OnItemClickListener supplied by the caller.
 */
package com.callero.cromcast;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.callero.cromcast.help.HelperResizer;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {
    /**
     * Paths of the files shown; its size is the row count.
     */
    List<String> myMedias ;
    /**
     * Artist text per row, matched to myMedias by index. Only the four-argument constructor sets
     * it, and audio mode needs it with at least as many entries as myMedias.
     */
    List<String> artists;
    Context context;
    OnItemClickListener listener;

    public MediaAdapter(Context context,  List<String> myMedias, OnItemClickListener listener) {
        this.context = context;
        this.myMedias = myMedias;
        this.listener = listener;
    }

    public MediaAdapter(Context context,  List<String> myMedias,List<String> artists, OnItemClickListener listener) {
        this.context = context;
        this.myMedias = myMedias;
        this.artists = artists;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(String file);
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view;
        if (Utils.selection == Utils.AUDIOS) {
            view = LayoutInflater.from(context).inflate(R.layout.audio_list, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.simple_list, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        if (Utils.selection == Utils.AUDIOS) {
            holder.bind(myMedias.get(position), artists.get(position), listener);
        } else {
            holder.bind(myMedias.get(position), null, listener);
        }
    }

    @Override
    public int getItemCount() {
        return myMedias.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        PorterShapeImageView thumb;
        TextView artist;
        ImageView playBtn;
        ImageView audio_icon, music_line;

        public ViewHolder(View itemView) {
            super(itemView);
            // Updates HelperResizer's static screen size before sizing this row's views from fixed
            // layout dimensions.
            HelperResizer.width = context.getResources().getDisplayMetrics().widthPixels;
            HelperResizer.height = context.getResources().getDisplayMetrics().heightPixels;

            // Only the views of the current mode are looked up, so the other mode's fields stay
            // null in this holder.
            if (Utils.selection == Utils.AUDIOS) {
                name = itemView.findViewById(R.id.audio_name);
                artist = itemView.findViewById(R.id.audio_disc);
                audio_icon = itemView.findViewById(R.id.audio_icon);
                music_line = itemView.findViewById(R.id.music_line);
                HelperResizer.setSize(audio_icon, 134, 134, false);
                HelperResizer.setSize(music_line, 977, 3, false);
                HelperResizer.setMargin(music_line, 0, 0, 0, 10);

            } else {
                thumb = itemView.findViewById(R.id.thumbnail);
                playBtn = itemView.findViewById(R.id.play_btn);

                HelperResizer.setSize(thumb, 320, 301, false);
                HelperResizer.setSize(playBtn, 88, 88, false);
            }
        }

        public void bind(String file, String artist, OnItemClickListener listener) {
            if (Utils.selection == Utils.AUDIOS) {
                // Shows only the text after the last slash, e.g. /sdcard/Music/song.mp3 becomes
                // song.mp3.
                String newFile[] = file.split("/");
                name.setText(newFile[newFile.length - 1]);
                this.artist.setText(artist);
            } else if (Utils.selection == Utils.PHOTOS) {
                Glide.with(context)
                        .load(file)
                        .centerCrop()
                        .into(thumb);
                // Both photo and video branches set the play icon's visibility explicitly, because
                // holders are reused across rows.
                playBtn.setVisibility(View.GONE);
            } else {
                // Video paths go to Glide, which loads a frame from the file as the thumbnail,
                // with disk caching of both source and result.
                Glide.with(context)
                        .load(file)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(thumb);
                playBtn.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind, so a reused holder reports the path of the
            // row it now shows.
            itemView.setOnClickListener(v -> listener.onItemClicked(file));
            Log.d("filePathsTAG", "bind: " + file);
        }
    }
}
