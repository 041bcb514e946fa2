/*
 * Lists a season's episodes as item_row rows and marks one as current through the activated state.
 * A click moves the mark to the tapped row and then passes that episode to the listener. The list
 * has already been redrawn by the time the screen learns of the choice.
 */
package com.cylatra.octadev.adaptorr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.R;
import com.cylatra.octadev.model.pojo.serie.SerieEpi;

import java.util.ArrayList;

/**
 * The series player's episodes of the season; the current one is marked.
 */
public class EpisoteAdaptorInPlayer extends RecyclerView.Adapter<RowViewHolder> {
    private final Context context;
    private final ArrayList<SerieEpi> episodes;
    private final citysAdapterListener listener;
    /**
     * The value -1 matches no row, so nothing is marked until setCurrentposition is called or a
     * row is clicked.
     */
    private int currentposition = -1;

    public interface citysAdapterListener {
        void onEpisodeSelected(SerieEpi episode);
    }

    public EpisoteAdaptorInPlayer(Context context, ArrayList<SerieEpi> episodes, citysAdapterListener listener) {
        this.context = context;
        this.episodes = episodes;
        this.listener = listener;
    }

    public void setCurrentposition(int currentposition) {
        this.currentposition = currentposition;
        // Every row is rebound, so the row that was current before loses its activated state as
        // well.
        notifyDataSetChanged();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_row);
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, int position) {
        final SerieEpi episode = episodes.get(position);
        holder.num.setText("EP" + episode.getEpisodeNum());
        holder.name.setText(episode.getTitle());
        // The mark is reset on each bind, so a recycled view never keeps the activated state from
        // the episode it showed before.
        holder.itemView.setActivated(position == currentposition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder when the click happens, not taken from bind
                // time. If the click lands during a pending layout update, getAdapterPosition
                // gives NO_POSITION (-1), which clears the mark.
                setCurrentposition(holder.getAdapterPosition());
                listener.onEpisodeSelected(episode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }
}
