/*
 * Shows each ActivityRecord as a grid card whose name and animated GIF are chosen by the record's
 * integer type, and opens the matching exercise screen when the card is tapped. onCreateViewHolder
 * inflates the card layout, and GridViewHolder looks up its child views once per holder.
 * onBindViewHolder re-reads the premium flag from preferences on every bind into a field that the
 * click handlers also read. For types 10 and 11, that flag decides whether a lock overlay is shown
 * and whether a tap opens the exercise or the purchase screen. The context passed in must be an
 * Activity, because the constructor casts it to apply a slide transition after each launch.
 */
package com.valvolia.pranayamaDragListAndGrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valvolia.InAppPurchase_Activity;
import com.valvolia.NewGifView;
import com.valvolia.R;
import com.valvolia.anulomvilom.Anulom_Activity;
import com.valvolia.bahya.BahyaPranayama;
import com.valvolia.bhastrika.BhstrikaActivity;
import com.valvolia.bhramari.BhramariPranayama_Activity;
import com.valvolia.chandrabhedana.ChandraBhedi_Activity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.kapalbhati.Kapalbhati_ActivityNew;
import com.valvolia.meditativeBreath.Relax_Breath_Activit;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.sheetali.SheetaliActivity;
import com.valvolia.suryaBhedana.SuryaBhedna_Activity;
import com.valvolia.udgeeth.UdgeethActivity;
import com.valvolia.ujjayi.Ujjayi_Activity;

import java.util.List;

public class PranayamaGridAdapter extends RecyclerView.Adapter<PranayamaGridAdapter.GridViewHolder> {

    private List<ActivityRecord> items;
    private Context context;

    /**
     * Shared by all bindings and click handlers. Each bind passes its current value as the default
     * to getIntPref, so a missing preference keeps the previous result, starting from 0.
     */
    int isPremium = 0;
    Activity activity;

    public PranayamaGridAdapter(Context context, List<ActivityRecord> items) {
        this.items = items;
        this.context = context;
        // Throws ClassCastException if the context is not an Activity; the cast is needed for
        // overridePendingTransition in the click handler.
        activity = (Activity) context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the looked-up child views of one card so each rebind only updates them rather than
     * searching the layout again.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView pranayamaNameText;
        CardView cardView;
        ImageView imageView,lockIcon;
        NewGifView gifView;
        LinearLayout cardLayout;
        View lockView;

        /**
         * Runs once per inflated card; rebinding reuses these references.
         */
        public GridViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            pranayamaNameText = (TextView) itemView.findViewById(R.id.tv_pranayama_name);
            cardView = (CardView)itemView.findViewById(R.id.card_view);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);
            lockIcon = (ImageView)itemView.findViewById(R.id.iv_lock);
            cardLayout = (LinearLayout)itemView.findViewById(R.id.ll_card);
            lockView = (View)itemView.findViewById(R.id.view_lock);
            gifView = (NewGifView) itemView.findViewById(R.id.gif_pranayama);
        }
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, int position) {

        final ActivityRecord item = items.get(position);

        // Read again on every bind, so cards bound after the preference changes show the new
        // locked or unlocked state.
        isPremium = PrefsHelper.getIntPref("isPremiumUser", isPremium, this.context);

        // Kept final so the click listener created below can capture the type of the item bound
        // now.
        final int type = item.getType();

        // A type outside 1–11 matches no case, so the card keeps the text, GIF and lock state from
        // whatever item the recycled holder showed before.
        switch( type ) {
            case 1: {
                holder.pranayamaNameText.setText( context.getResources().getString(R.string.AnulomVilom));
                holder.gifView.setGifResource(R.drawable.anulom_gif);
                // Hidden explicitly because a recycled holder may still show the lock from an
                // earlier type-10 or type-11 binding.
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 2: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Kapal));
                holder.gifView.setGifResource(R.drawable.kapalbhati_gif);
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 3: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Bhramari));
                holder.gifView.setGifResource(R.drawable.bhramari_gif);
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 4: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Surya));
                holder.gifView.setGifResource(R.drawable.surya_gif);
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 5: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Chandra));
                holder.gifView.setGifResource(R.drawable.chandra_gif);
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 6: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Bhastrika));
                holder.gifView.setGifResource(R.drawable.bhastrika_gif);
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 7: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Sheetali));
                holder.gifView.setGifResource(R.drawable.sheetali_gif);
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 8: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Ujjayi));
                holder.gifView.setGifResource(R.drawable.ujjayi_gif);
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 9: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Meditative_breath));
                holder.gifView.setGifResource(R.drawable.meditative_gif);
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            }
            case 10: {
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Udgeeth));
                holder.gifView.setGifResource(R.drawable.udgeeth_gif);
                // Only a flag of exactly 1 hides the overlay; any other value, including the
                // default 0, shows both lock views.
                if (isPremium == 1) {
                    holder.lockView.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.GONE);
                } else {
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 11:{
                holder.pranayamaNameText.setText(context.getResources().getString(R.string.Bahya));
                holder.gifView.setGifResource(R.drawable.bahya_gif);
                if (isPremium == 1) {
                    holder.lockView.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.GONE);
                } else {
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // A new listener is set on each bind and replaces the one from the holder's previous item,
        // so a tap always acts on the current type.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                switch( type ) {
                    case 1: {
                        intent = new Intent(context, Anulom_Activity.class);
                        break;
                    }
                    case 2: {
                        intent = new Intent(context, Kapalbhati_ActivityNew.class);
                        break;
                    }
                    case 3: {
                        intent = new Intent(context, BhramariPranayama_Activity.class);
                        break;
                    }
                    case 4: {
                        intent = new Intent(context, SuryaBhedna_Activity.class);
                        break;
                    }
                    case 5: {
                        intent = new Intent(context, ChandraBhedi_Activity.class);
                        break;
                    }
                    case 6: {
                        intent = new Intent(context, BhstrikaActivity.class);
                        break;
                    }
                    case 7: {
                        intent = new Intent(context, SheetaliActivity.class);
                        break;
                    }
                    case 8: {
                        intent = new Intent(context, Ujjayi_Activity.class);
                        break;
                    }
                    case 9: {
                        intent = new Intent(context, Relax_Breath_Activit.class);
                        break;
                    }
                    case 10: {
                        // isPremium is read from the field when the card is tapped, so it holds
                        // the value from the most recent bind of any card, not necessarily this
                        // one's.
                        if (isPremium == 1) {
                            intent = new Intent(context, UdgeethActivity.class);
                        } else {
                            // A user without premium who taps a locked card is sent to the
                            // purchase screen instead of the exercise.
                            intent = new Intent(context, InAppPurchase_Activity.class);
                        }
                        break;
                    }
                    case 11:{
                        if (isPremium == 1) {
                            intent = new Intent(context, BahyaPranayama.class);
                        } else {
                            intent = new Intent(context, InAppPurchase_Activity.class);
                        }
                        break;
                    }

                    // An unknown type does nothing on tap. The return also ensures intent is
                    // assigned on every path that reaches startActivity.
                    default:
                        return;
                }

                context.startActivity(intent);
                // Called right after startActivity so the slide-in and slide-out animations apply
                // to this launch.
                activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

            }
        });

    }

    /**
     * viewType is ignored; every card uses the same layout.
     */
    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, because RecyclerView attaches
        // the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_grid_adapter_layout_pranayama, parent, false);


        return new GridViewHolder(itemView);
    }
}
