/*
 * Lists the live screens' channels and lets the user search, play, long-press and step back to the
 * category bar. Two lists stand behind the rows: the screen's own list and a filtered copy built
 * by filter. Both the count and the binding go through shown(), so they always come from the same
 * list. Each row carries two marks: activated for the playing channel, matched by stream id, and
 * selected for the row at selectedItem. D-pad left asks the listener to show the category bar.
 */
package com.cylatra.octadev.adaptorr;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.R;
import com.cylatra.octadev.model.database.LiveStreamsDBModel;

import java.util.ArrayList;

/**
 * The live screens' channel list. While no search text is set it shows the screen's own list,
 * so what the screen puts in that list shows after notifyDataSetChanged.
 */
public class LiveStreamsAdapterInplayer extends RecyclerView.Adapter<RowViewHolder> {
    private final ArrayList<LiveStreamsDBModel> channels;
    private final Context context;
    private final String selectedPlayer;
    private final ClickListener clickListener;
    /**
     * Rebuilt from scratch on each filter call. While a search is active it does not follow
     * changes to the screen's list until filter runs again.
     */
    private ArrayList<LiveStreamsDBModel> filtered = new ArrayList<>();
    /**
     * Stored lower-cased so that the contains check in filter compares lower case with lower case.
     */
    private String filterText = "";
    /**
     * While this is null, no row is marked as playing.
     */
    private LiveStreamsDBModel itemPlayed;
    /**
     * Public, and also set through setposition. Neither path redraws, so a new value shows only on
     * the next bind.
     */
    public int selectedItem = 0;

    public interface ClickListener {
        void onItemClick(String selectedPlayer, int streamId, String streamType, String num, String name,
                         String epgChannelId, String streamIcon, LiveStreamsDBModel liveStreamsDBModel, int position);

        void onItemLongClick(String selectedPlayer, int streamId, String streamType, String num, String name,
                             String epgChannelId, String streamIcon);

        void showgroup();
    }

    public LiveStreamsAdapterInplayer(ArrayList<LiveStreamsDBModel> channels, Context context, String selectedPlayer,
                                      ClickListener clickListener) {
        this.channels = channels;
        this.context = context;
        this.selectedPlayer = selectedPlayer;
        this.clickListener = clickListener;
    }

    public void setItemPlayed(LiveStreamsDBModel itemPlayed) {
        this.itemPlayed = itemPlayed;
    }

    public void setposition(int position) {
        selectedItem = position;
    }

    /**
     * Keeps the channels whose name holds the text, case aside; nodata shows when none does.
     */
    public void filter(String text, View nodata) {
        // Example: "BBC" becomes "bbc", which keeps "BBC One" and "bbc news" but drops "CNN".
        filterText = text.toLowerCase();
        filtered = new ArrayList<>();
        for (LiveStreamsDBModel channel : channels) {
            // Channels with a null name are skipped, so they never appear in search results.
            if (channel.getName() != null && channel.getName().toLowerCase().contains(filterText)) {
                filtered.add(channel);
            }
        }
        // The nodata view follows the filtered list only. After a search with no matches it stays
        // visible until filter is called again.
        nodata.setVisibility(filtered.size() == 0 ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Every read of the rows goes through here, so getItemCount and onBindViewHolder can never
     * disagree about which list is showing.
     */
    private ArrayList<LiveStreamsDBModel> shown() {
        return filterText.equals("") ? channels : filtered;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_row);
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, int position) {
        final LiveStreamsDBModel channel = shown().get(position);
        holder.num.setText(channel.getNum());
        holder.name.setText(channel.getName());
        // Matching by stream id rather than by object keeps the playing mark on the right row
        // after the screen reloads its list with new model objects.
        holder.itemView.setActivated(itemPlayed != null && channel.getStreamId().equals(itemPlayed.getStreamId()));
        holder.itemView.setSelected(position == selectedItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.parseInt throws NumberFormatException if the stored stream id is not a
                // number. The position sent is the channel's index in the full list, not in the
                // filtered rows, so it stays meaningful during a search. indexOf gives -1 if the
                // object is no longer in that list.
                clickListener.onItemClick(selectedPlayer, Integer.parseInt(channel.getStreamId()), channel.getStreamType(),
                        channel.getNum(), channel.getName(), channel.getEpgChannelId(), channel.getStreamIcon(),
                        channel, channels.indexOf(channel));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickListener.onItemLongClick(selectedPlayer, Integer.parseInt(channel.getStreamId()),
                        channel.getStreamType(), channel.getNum(), channel.getName(), channel.getEpgChannelId(),
                        channel.getStreamIcon());
                // Returning true consumes the long press, so a click is not fired after it.
                return true;
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down of D-pad left is taken. Its key-up and every other key return
                // false and fall through to the normal handling, including focus moves up and down
                // the list.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    clickListener.showgroup();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown().size();
    }
}
