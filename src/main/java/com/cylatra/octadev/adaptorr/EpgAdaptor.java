/*
 * Shows a channel's programme guide as rows: each EpgListing becomes one item_row whose num field
 * holds "start - end" and whose name field holds the decoded title. The list is stored as passed,
 * not copied, so the caller's later changes show after a notify call.
 */
package com.cylatra.octadev.adaptorr;

import android.content.Context;
import android.util.Base64;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.octadev.R;
import com.cylatra.octadev.model.EpgListing;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The programmes of the playing channel; the panel sends each title base64-encoded.
 */
public class EpgAdaptor extends RecyclerView.Adapter<RowViewHolder> {
    private final Context context;
    private final List<EpgListing> listings;

    public EpgAdaptor(Context context, List<EpgListing> listings) {
        this.context = context;
        this.listings = listings;
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowViewHolder(parent, R.layout.item_row);
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        EpgListing listing = listings.get(position);
        holder.num.setText(listing.getStart() + " - " + listing.getEnd());
        // The title is decoded from base64 and then read as UTF-8. Base64.decode throws
        // IllegalArgumentException on text that is not base64, so every title must arrive encoded.
        holder.name.setText(new String(Base64.decode(listing.getTitle(), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }
}
