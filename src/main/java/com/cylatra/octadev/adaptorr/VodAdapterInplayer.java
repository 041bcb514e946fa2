/*
 * Lists the movies of the movie player's current category by name and marks the one whose stream
 * id equals the held streamId. A tap moves the mark to the tapped movie and redraws the list. It
 * then hands the screen an Intent carrying the movie's stream id, name, container extension and
 * category id, which the screen reads back under the same keys.
 */
package com.cylatra.octadev.adaptorr;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.R;
import com.cylatra.octadev.miscelleneious.common.AppConst;
import com.cylatra.octadev.model.database.LiveStreamsDBModel;

import java.util.ArrayList;

/**
 * The movie player's list of the category's movies; the playing one is marked.
 */
public class VodAdapterInplayer extends RecyclerView.Adapter<RowViewHolder> {
    private final ArrayList<LiveStreamsDBModel> movies;
    private final Context context;
    private final AdapterInterface adapterInterface;
    /**
     * Held as an int while the models hold ids as text, so the comparison goes through
     * String.valueOf. A model id matches only when written as the plain decimal of this number,
     * for example "42" for 42.
     */
    private int streamId;

    public interface AdapterInterface {
        void buttonPressed(Intent intent);
    }

    public VodAdapterInplayer(ArrayList<LiveStreamsDBModel> movies, RecyclerView recyclerView, Context context,
                              int streamId, AdapterInterface adapterInterface) {
        this.movies = movies;
        this.context = context;
        this.streamId = streamId;
        this.adapterInterface = adapterInterface;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_category);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        final LiveStreamsDBModel movie = movies.get(position);
        holder.name.setText(movie.getName());
        holder.itemView.setActivated(movie.getStreamId().equals(String.valueOf(streamId)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.parseInt throws NumberFormatException on a non-numeric id. Updating
                // streamId before the redraw is what moves the activated mark to this row.
                streamId = Integer.parseInt(movie.getStreamId());
                notifyDataSetChanged();
                Intent intent = new Intent();
                // The stream id goes in as a String, so the receiver must read it with
                // getStringExtra; getIntExtra would return its default.
                intent.putExtra(AppConst.STREAM_ID, movie.getStreamId());
                intent.putExtra("movieName", movie.getName());
                intent.putExtra("containerExtension", movie.getContainerExtension());
                intent.putExtra("categoryID", movie.getCategoryId());
                adapterInterface.buttonPressed(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
}
