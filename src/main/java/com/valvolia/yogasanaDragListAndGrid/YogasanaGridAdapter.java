/*
 * Binds a list of ActivityRecord entries to grid cards in a RecyclerView. Each record's integer
 * type, from 1 to 14, selects a pose name, an image and the screen to open on tap.
 * onCreateViewHolder inflates a card layout, and GridViewHolder looks up its views once.
 * onBindViewHolder then fills those views for a position and attaches a click listener. Both the
 * lock overlay and the click target depend on a premium flag that each bind reads from preferences
 * into a shared field, which listeners read when tapped.
 */
package com.valvolia.yogasanaDragListAndGrid;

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
import com.valvolia.R;
import com.valvolia.balasana.Balasana_Activity;
import com.valvolia.chakrasana.Chakrasana_Activity;
import com.valvolia.dhanurasana.DhanurasanaActivity;
import com.valvolia.halasana.Halasana_activity;
import com.valvolia.hastapadasana.HastapadasanaActivity;
import com.valvolia.settings.ActivityRecord;
import com.valvolia.settings.PrefsHelper;
import com.valvolia.marjariasana.MarjariasanaActivity;
import com.valvolia.paschimottanasana.PaschimothanasanaActivity;
import com.valvolia.sarvangasana.Sarvangasana_activity;
import com.valvolia.setuBandhasana.Activity_SetuBandhasana;
import com.valvolia.shavasana.ShavasanaActivity;
import com.valvolia.sun_salutation.SunSalutationActivity;
import com.valvolia.uttanasana.Uttanasana_Activity;
import com.valvolia.vipritkarani.VipritkaraniActivity;
import com.valvolia.virabhadrasana.Virabhadrasana_Activity;

import java.util.List;

/**
 * Display order follows the list order. The cast in the constructor means the adapter must be
 * created with an Activity as its context.
 */
public class YogasanaGridAdapter extends RecyclerView.Adapter<YogasanaGridAdapter.GridViewHolder> {

    /**
     * Assigned, not copied, so changes made to this list elsewhere are seen by getItemCount and
     * onBindViewHolder once the adapter is notified.
     */
    private List<ActivityRecord> items;
    private Context context;
    /**
     * Same object as context, kept as an Activity so click handlers can call
     * overridePendingTransition after starting a screen.
     */
    Activity activity;

    /**
     * Premium flag shared by all cards: 1 unlocks types 9 to 13, and any other value keeps them
     * locked. It is rewritten on every bind and read by each click listener at tap time, so a tap
     * uses the value from the most recent bind of any card.
     */
    int premium = 0;

    /**
     * Casting context to Activity here throws ClassCastException if a non-Activity context is
     * passed.
     */
    public YogasanaGridAdapter(Context context, List<ActivityRecord> items) {
        this.items = items;
        this.context = context;
        activity = (Activity) context;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero items, so onBindViewHolder is never called and the grid stays
        // empty.
        return items.size();
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {

        // position indexes items directly and must be below getItemCount. The record's type, not
        // its position, decides what the card shows.
        ActivityRecord item = items.get(position);
        // Refreshes the shared premium field from the isPremiumUser preference on every bind,
        // passing the field's previous value as the second argument. A change in the stored flag
        // therefore shows on the next rebind.
        premium = PrefsHelper.getIntPref("isPremiumUser", premium, context);
        // The position badge shows the type number, so a record of type 5 reads 5 wherever it sits
        // in the grid.
        holder.positionText.setText(String.valueOf(item.getType()));
        // Copied into a final local so the click listener created below can capture it for this
        // card.
        final int type = item.getType();

        // Types 9 to 13 are premium poses and show a lock overlay for non-premium users
        switch (type) {
            // Types 1 to 8 and 14 are always unlocked. They hide both lock views explicitly
            // because a recycled holder may still show them from a previous premium card.
            case 1:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Sarvangasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.sarv));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 2:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Halasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.hala));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 3:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Vipritkarani));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vip));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 4:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Paschimothanasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.pash));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 5:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Dhanurasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dhanu));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 6:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Shishuasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bala));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 7:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Hastapadasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.hast));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 8:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Marjariasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.marjari));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
            case 9:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Uttanasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.uttanasana));
                // Any value other than 1, including 0, shows both the overlay and the icon. The
                // else branch hides them again because the holder may be reused from a locked
                // card.
                if (premium != 1) {
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockView.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.GONE);
                }
                break;
            case 10:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Setu));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.setu));
                if (premium != 1) {
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockView.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.GONE);
                }
                break;
            case 11:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Veer));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.vir));
                if (premium != 1) {
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockView.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.GONE);
                }
                break;
            case 12:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Shavasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.shav));
                if (premium != 1) {
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockView.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.GONE);
                }
                break;
            case 13:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Sun_salutation));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.sun));
                if (premium != 1) {
                    holder.lockView.setVisibility(View.VISIBLE);
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockView.setVisibility(View.GONE);
                    holder.lockIcon.setVisibility(View.GONE);
                }
                break;
            // Type 14 lies outside the premium range and is unlocked like types 1 to 8. There is
            // no default case, so a type outside 1 to 14 changes neither the name, the image nor
            // the lock views.
            case 14:
                holder.yogasanaNameText.setText(context.getResources().getString(R.string.Chakrasana));
                holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.chakrasana_grid_icon));
                holder.lockView.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.GONE);
                break;
        }
        // A new listener replaces the previous one on each bind, so a recycled card opens the
        // screen for its current type.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each case starts one screen with the same transition. Types outside 1 to 14
                // match no case, so a tap does nothing.
                switch (type) {
                    case 1:
                        Intent intent1 = new Intent(context, Sarvangasana_activity.class);
                        context.startActivity(intent1);
                        // The pull_in_right and push_out_left animations replace the default
                        // transition for this launch, which is why the call comes right after
                        // startActivity.
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 2:
                        Intent intent2 = new Intent(context, Halasana_activity.class);
                        context.startActivity(intent2);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 3:
                        Intent intent3 = new Intent(context, VipritkaraniActivity.class);
                        context.startActivity(intent3);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 4:
                        Intent intent4 = new Intent(context, PaschimothanasanaActivity.class);
                        context.startActivity(intent4);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 5:
                        Intent intent5 = new Intent(context, DhanurasanaActivity.class);
                        context.startActivity(intent5);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 6:
                        Intent intent6 = new Intent(context, Balasana_Activity.class);
                        context.startActivity(intent6);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 7:
                        Intent intent7 = new Intent(context, HastapadasanaActivity.class);
                        context.startActivity(intent7);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 8:
                        Intent intent8 = new Intent(context, MarjariasanaActivity.class);
                        context.startActivity(intent8);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                    case 9:
                        // Premium poses check the flag at tap time: a value of 1 opens the pose,
                        // and any other value opens InAppPurchase_Activity with the same
                        // transition. For example, with premium 0 a tap on type 9 opens the
                        // purchase screen.
                        if (premium == 1) {
                            Intent intent9 = new Intent(context, Uttanasana_Activity.class);
                            context.startActivity(intent9);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            // Nothing here rebinds the grid. Locks shown on cards change only when
                            // cards are bound again and re-read the flag.
                            Intent intent9 = new Intent(context, InAppPurchase_Activity.class);
                            context.startActivity(intent9);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                        break;
                    case 10:
                        if (premium == 1) {
                            Intent intent10 = new Intent(context, Activity_SetuBandhasana.class);
                            context.startActivity(intent10);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            Intent intent10 = new Intent(context, InAppPurchase_Activity.class);
                            context.startActivity(intent10);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                        break;
                    case 11:
                        if (premium == 1) {
                            Intent intent11 = new Intent(context, Virabhadrasana_Activity.class);
                            context.startActivity(intent11);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            Intent intent11 = new Intent(context, InAppPurchase_Activity.class);
                            context.startActivity(intent11);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                        break;
                    case 12:
                        if (premium == 1) {
                            Intent intent = new Intent(context, ShavasanaActivity.class);
                            context.startActivity(intent);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            Intent intent = new Intent(context, InAppPurchase_Activity.class);
                            context.startActivity(intent);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                        break;
                    case 13:
                        if (premium == 1) {
                            Intent intent13 = new Intent(context, SunSalutationActivity.class);
                            context.startActivity(intent13);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        } else {
                            Intent intent13 = new Intent(context, InAppPurchase_Activity.class);
                            context.startActivity(intent13);
                            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                        break;
                    case 14:
                        Intent intent14 = new Intent(context, Chakrasana_Activity.class);
                        context.startActivity(intent14);
                        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        break;
                }
            }
        });
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the view itself. Passing
        // parent still lets the layout's own layout params apply. viewType is not used, since
        // every card uses one layout.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_grid_adapter_layout, parent, false);
        return new GridViewHolder(v);
    }


    /**
     * Holds the views of one card, looked up once per inflated layout so binding avoids repeated
     * findViewById calls.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView yogasanaNameText;
        public TextView positionText;
        CardView cardView;
        LinearLayout cardContainer;
        ImageView imageView, lockIcon;
        View lockView;

        /**
         * Each cast assumes the inflated layout holds a view of that type under that id. A
         * mismatch throws ClassCastException here, when the holder is created.
         */
        public GridViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            yogasanaNameText = (TextView) view.findViewById(R.id.tv_yogasana_name);
            positionText = (TextView) view.findViewById(R.id.tv_position);
            cardView = (CardView) view.findViewById(R.id.card_view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
            cardContainer = (LinearLayout) view.findViewById(R.id.ll_card);
            // The adapter only changes the visibility of lockView, always together with lockIcon.
            lockView = view.findViewById(R.id.view_lock);
        }
    }
}
