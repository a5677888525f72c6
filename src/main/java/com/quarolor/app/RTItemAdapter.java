/*
 * Binds each IslamicSongsItem of a list to a row that shows its name, length, play or pause icon
 * and progress bar, and sends taps back to the AppMainActivity that owns it. The activity changes
 * the items' playing state and progress, then calls updateProgressVal or updateData so the
 * affected rows rebind. A tap on the row goes to activity.onItemClicked with the adapter position.
 * A tap on the details button starts RTDtlsActivity with the item in the "item" extra. Positions
 * index the same list that getItemCount reports, so the activity must notify after any change to
 * its size.
 */
package com.quarolor.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolor.app.model.IslamicSongsItem;
import com.quarolor.app.utility.AppUtility;
import com.ringtone.app.R;

import java.util.ArrayList;

/**
 * Rows of the main list. It shows the very list the activity edits, so the activity's changes
 * appear on the next notify.
 */
public class RTItemAdapter extends RecyclerView.Adapter<RTItemAdapter.ViewHolder> {

    /**
     * Used three ways: as the Context for time formatting, as the source and starter of the
     * details Intent, and as the receiver of row clicks.
     */
    private final AppMainActivity activity;
    private ArrayList<IslamicSongsItem> items;

    public RTItemAdapter(AppMainActivity activity, ArrayList<IslamicSongsItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Swaps in a new list reference and redraws every row; edits made later to the previous list
     * no longer reach the screen.
     */
    public void updateData(ArrayList<IslamicSongsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateProgressVal(int position, int progress) {
        // Out-of-range positions such as -1 are ignored instead of throwing, so a caller may pass
        // a position that no longer exists; only that one row is rebound.
        if (position > -1 && position < items.size()) {
            items.get(position).progressValue = progress;
            notifyItemChanged(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row's layout parameters be resolved against it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IslamicSongsItem item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.tvDuration.setText(AppUtility.makeShortTimeString(activity, item.getDurationInSec()));
        // The icon is set from isPlayingState on every bind, so a recycled row never keeps the
        // previous item's pause icon.
        holder.ivState.setImageResource(item.isPlayingState ? R.drawable.pause_btn : R.drawable.play_btn);
        holder.pbProgress.setProgress(item.progressValue);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tvName, tvDuration;
        final ImageView ivState;
        final ProgressBar pbProgress;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            ivState = itemView.findViewById(R.id.ivState);
            pbProgress = itemView.findViewById(R.id.pbProgress);
            itemView.setOnClickListener(this);
            // The row and its details button share one listener; onClick tells them apart by view
            // id.
            itemView.findViewById(R.id.btnDetails).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or before a pending layout is
            // applied; acting on it would index the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() == R.id.btnDetails) {
                Intent intent = new Intent(activity, RTDtlsActivity.class);
                // putExtra accepts the item only because IslamicSongsItem is Serializable or
                // Parcelable.
                intent.putExtra("item", items.get(position));
                activity.startActivity(intent);
            } else {
                activity.onItemClicked(position);
            }
        }
    }
}
