/*
 * Shows media paths as rows, each with a thumbnail and a file name, and reports the tapped path to
 * the listener given at construction. The adapter keeps the caller's list itself, so getItemCount
 * follows that list's current size, and each bind reads the path at its position.
 */
package com.callero.cromcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListHolder> {
    Context context;
    List<String> pathList;
    OnItemClickedListener listener;

    public PlayListAdapter(Context context, List<String> pathList, OnItemClickedListener listener) {
        this.context = context;
        this.pathList = pathList;
        this.listener = listener;
    }
    public interface OnItemClickedListener {
        void onItemClicked(String path);
    }
    public class PlayListHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;

        public PlayListHolder(@NonNull View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.play_list_thumbnail);
            this.name=itemView.findViewById(R.id.play_list_name);
        }
        /**
         * Utils.selection sets the thumbnail for every row: AUDIOS gives the music icon, and
         * anything else has Glide load the path. The name is the text after the last slash, so
         * "/x/clip.mp4" shows "clip.mp4". The click listener is set again on each bind, so a
         * recycled row reports its current path.
         */
        public void bind(String path, OnItemClickedListener listener) {

            if(Utils.selection==Utils.AUDIOS){
                thumb.setImageResource(R.drawable.music);
            }else
                Glide.with(context).load(path).into(thumb);

            String[] splits=path.split("/");

            name.setText(splits[splits.length-1]);

            itemView.setOnClickListener(v ->  listener.onItemClicked(path));
        }
    }
    @NonNull
    @Override
    public PlayListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.play_list,parent,false);
        return new PlayListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayListHolder holder, int position) {
        holder.bind(pathList.get(position),listener);
    }

    @Override
    public int getItemCount() {
        return pathList.size();
    }
}
