package com.ralriren.country;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralriren.databinding.CountryListItemBinding;
import com.ralriren.ui.base.BaseListAdapter;
import com.ralriren.ui.base.BaseViewHolder;
import com.mx.in.R;

import app.country.CountryConfig;
import app.icon.GlideUtil;
import app.util.DisplayUtils;

import java.util.List;

/**
 * The country picker MainActivity.showCountryDialog opens with the list CountryDialogViewModel
 * fetched. A tapped row becomes the selected country and the view model reports the switch.
 */
public class CountryDialog extends AppCompatDialog {

    public CountryDialogViewModel viewModel;
    public List<CountryListItem> countries;

    public CountryDialog(Activity activity, CountryDialogViewModel viewModel, List<CountryListItem> countries) {
        super(activity);
        this.viewModel = viewModel;
        this.countries = countries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_select_dialog);
        findViewById(R.id.close_dialog).setOnClickListener(v -> dismiss());

        int flagSize = DisplayUtils.dip2px(getContext(), 32.0F);
        BaseListAdapter<CountryListItem, CountryListItemBinding> adapter = new BaseListAdapter<CountryListItem, CountryListItemBinding>(R.layout.country_list_item, new DiffUtil.ItemCallback<CountryListItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull CountryListItem oldItem, @NonNull CountryListItem newItem) {
                return TextUtils.equals(oldItem.getCtCode(), newItem.getCtCode());
            }

            @Override
            public boolean areContentsTheSame(@NonNull CountryListItem oldItem, @NonNull CountryListItem newItem) {
                return areItemsTheSame(oldItem, newItem) && oldItem.isSelected() == newItem.isSelected();
            }
        }) {
            @Override
            public void bindData(@NonNull BaseViewHolder<CountryListItemBinding> holder, @NonNull CountryListItem item, @Nullable List<Object> payloads) {
                CountryListItemBinding binding = holder.getViewDataBinding();
                binding.setItem(item);
                binding.executePendingBindings();
                // The binding fills only the name. The flag comes from the item's picture, or its
                // local drawable when it has none (the "Other" row).
                if (TextUtils.isEmpty(item.getPicUrl())) {
                    binding.icon.setImageResource(item.getRes_id());
                } else {
                    GlideUtil.loadIconFromNet(getContext(), item.getPicUrl(), binding.icon, item.getRes_id(), flagSize, flagSize);
                }
                binding.getRoot().setBackgroundResource(item.isSelected() ? R.color.colorAccentAlpha : R.color.transparent);
                binding.getRoot().setOnClickListener(v -> {
                    CountryConfig.setSelectedCountryCode(item.getCtCode());
                    viewModel.loadSelectedCtCode();
                    viewModel.switchCountryHappen();
                    dismiss();
                });
            }
        };
        RecyclerView recyclerView = findViewById(R.id.country_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MarginItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.submitList(countries);
    }
}
