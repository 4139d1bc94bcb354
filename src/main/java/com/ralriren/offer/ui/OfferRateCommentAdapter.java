/*
 * Pager adapter for an endlessly swiping strip of review cards, where every third page shows the
 * supplied description instead when one is given. Page views are inflated once, keep their child
 * views in a tag holder, and are recycled through a queue as the pager destroys them. At
 * construction, two distinct random indexes are chosen for each of the photo, name and content
 * arrays. Review pages then alternate between those two choices by position parity.
 */
package com.ralriren.offer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.mx.in.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

public class OfferRateCommentAdapter extends PagerAdapter {
    public static class CommentViewHolder {
        public AppCompatTextView titleView;
        public AppCompatImageView iconView;
        public AppCompatTextView contentView;
        public AppCompatTextView descriptionView;
        public ConstraintLayout descriptionLayout;
        public ConstraintLayout rateLayout;
    }

    public int[] photoIds = new int[]{R.drawable.recommend_photo_1, R.drawable.recommend_photo_2, R.drawable.recommend_photo_3
            , R.drawable.recommend_photo_4, R.drawable.recommend_photo_5, R.drawable.recommend_photo_6, R.drawable.recommend_photo_7,
            R.drawable.recommend_photo_8, R.drawable.recommend_photo_9, R.drawable.recommend_photo_10};
    public int[] nameIds = new int[]{R.string.offer_comment_name1, R.string.offer_comment_name2, R.string.offer_comment_name3,
            R.string.offer_comment_name4, R.string.offer_comment_name5};
    public int[] contentIds = new int[]{R.string.offer_comment_content1, R.string.offer_comment_content2, R.string.offer_comment_content3,
            R.string.offer_comment_content4, R.string.offer_comment_content5};
    /**
     * Views removed by destroyItem, reused first-in first-out by instantiateItem.
     */
    public Queue<View> recycledViews;
    public Context context;
    public String description;
    /**
     * Each list holds two distinct indexes into photoIds, nameIds or contentIds, in HashSet
     * iteration order.
     */
    public List<Integer> photoOrder, nameOrder, contentOrder;

    public OfferRateCommentAdapter(Context context, String description) {
        this.context = context;
        this.description = description;
        generateRandom();
        recycledViews = new LinkedList<>();
    }

    /**
     * Fills each order list only if it is unset; every array needs at least two entries.
     */
    private void generateRandom() {
        if (photoOrder == null) {
            photoOrder = new ArrayList<>(getRandomNum(photoIds.length));
        }
        if (nameOrder == null) {
            nameOrder = new ArrayList<>(getRandomNum(nameIds.length));
        }
        if (contentOrder == null) {
            contentOrder = new ArrayList<>(getRandomNum(contentIds.length));
        }
    }

    /**
     * Draws values in [0, newMax) until two distinct ones are collected; newMax of 1 never
     * finishes, and nextInt throws for zero.
     */
    private Set<Integer> getRandomNum(int newMax) {
        Random random = new Random();
        Set<Integer> set = new HashSet<>();
        while (set.size() < 2) {
            int randomNumber = random.nextInt(newMax);
            set.add(randomNumber);
        }
        return set;
    }

    @Override
    public int getCount() {
        // Effectively unbounded page count; content comes only from position modulo 3 and 2, so
        // any position is valid.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        // Queued for reuse with its holder still in the tag.
        recycledViews.offer(view);
    }

    @Override
    @NonNull
    public View instantiateItem(@NonNull ViewGroup container, final int position) {
        View view;
        CommentViewHolder holder;
        // A recycled view may have shown the other page kind, so both branches below reset the
        // visibility and the click listener.
        if (recycledViews.size() > 0) {
            view = recycledViews.poll();
            holder = (CommentViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.offer_comment_item, null);
            holder = new CommentViewHolder();
            holder.titleView = view.findViewById(R.id.rate_us_item_tv);
            holder.iconView = view.findViewById(R.id.rate_us_item_iv);
            holder.contentView = view.findViewById(R.id.rate_us_item_content);
            holder.descriptionView = view.findViewById(R.id.rate_us_des_content);
            holder.descriptionLayout = view.findViewById(R.id.rate_description_layout);
            holder.rateLayout = view.findViewById(R.id.rate_layout);
            view.setTag(holder);
        }
        // Example: position 3 shows the description, while positions 4 and 5 show review cards
        // using the first and second chosen index (4 % 2 = 0, 5 % 2 = 1). With an empty
        // description, every page is a review card.
        if (position%3==0&&!TextUtils.isEmpty(description)) {
            holder.descriptionLayout.setVisibility(View.VISIBLE);
            holder.rateLayout.setVisibility(View.GONE);
            holder.descriptionView.setText(description);
            view.setOnClickListener((v)-> onDesClicked());
        } else {
            holder.descriptionLayout.setVisibility(View.GONE);
            holder.rateLayout.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
            // Fallback uses indexes 0 and 1 directly when no random order of two is available.
            if (nameOrder != null&&nameOrder.size()>=2) {
                holder.titleView.setText(nameIds[nameOrder.get(position % 2)]);
            } else {
                holder.titleView.setText(nameIds[position % 2]);
            }
            if (photoOrder != null&&photoOrder.size()>=2) {
                holder.iconView.setImageResource(photoIds[photoOrder.get(position % 2)]);
            } else {
                holder.iconView.setImageResource(photoIds[position % 2]);
            }
            if (contentOrder != null&&contentOrder.size()>=2) {
                holder.contentView.setText(contentIds[contentOrder.get(position % 2)]);
            } else {
                holder.contentView.setText(contentIds[position % 2]);
            }
        }
        // The view is added and also returned as the page key, which isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    /**
     * Empty hook called when a description page is tapped; subclasses can override it.
     */
    public void onDesClicked(){}
}
