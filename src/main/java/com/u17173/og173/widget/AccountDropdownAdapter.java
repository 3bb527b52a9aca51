/*
 * Supplies the rows of an account-name dropdown and filters them by typed text. Two lists are
 * kept: mAccountsFilter is the full set that filtering reads, and mAccounts is what the adapter
 * currently shows. A filter pass replaces mAccounts with a new list of matches. Each row's delete
 * button tells the callback and removes the name from both lists. Filtering runs on a worker
 * thread, so mAccountsFilter is read and changed under its own lock.
 */
package com.u17173.og173.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.u17173.easy.common.EasyResources;
import com.u17173.og173.util.SafeClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountDropdownAdapter extends BaseAdapter implements Filterable {

    private List<String> mAccounts = new ArrayList<>();
    private List<String> mAccountsFilter = new ArrayList<>();

    private int mItemLayoutId;

    private AFilter mAFilter;
    private DeleteDropdownAccountCallBack mCallBack;

    public AccountDropdownAdapter(String[] accounts, int itemLayoutId, DeleteDropdownAccountCallBack callback) {
        // Both lists start as separate copies of the same names; an empty array leaves both empty.
        if (accounts.length > 0) {
            mAccountsFilter.addAll(Arrays.asList(accounts));
            mAccounts.addAll(Arrays.asList(accounts));
        }

        mItemLayoutId = itemLayoutId;
        mCallBack = callback;
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public String getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        // A recycled row is reused when one is offered, and the holder stored as its tag saves
        // looking up the two child views again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, null);
            viewHolder.tvAccount = (TextView) convertView.findViewById(EasyResources.getId(context, "tvAccountName"));
            viewHolder.ivDelete = (ImageView) convertView.findViewById(EasyResources.getId(context, "btnAccountDelete"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String account = mAccounts.get(position);
        viewHolder.tvAccount.setText(account);
        viewHolder.ivDelete.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                String item = mAccounts.get(position);

                // The callback is told first. The name is then dropped from the shown list and
                // from the full list, so a later filter pass doesn't bring it back.
                if (mCallBack != null) {
                    mCallBack.delete(item);
                }

                mAccounts.remove(item);
                synchronized (mAccountsFilter) {
                    mAccountsFilter.remove(item);
                }

                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mAFilter == null) {
            mAFilter = new AFilter();
        }

        return mAFilter;
    }

    public class AFilter extends Filter {

        private AFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();

            // Each pass builds a fresh list, so the list handed to publishResults is never shared
            // with mAccountsFilter.
            ArrayList<String> accounts = new ArrayList<>();
            synchronized (mAccountsFilter) {
                int count = mAccountsFilter.size();
                for (int i = 0; i < count; i++) {
                    String account = mAccountsFilter.get(i);
                    if (account == null) {
                        continue;
                    }
                    // A null constraint keeps every name; otherwise the match is a
                    // case-insensitive substring test, e.g. "AB" matches "cab1".
                    if (constraint == null || account.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        accounts.add(account);
                    }
                }
            }

            filterResults.values = accounts;
            filterResults.count = accounts.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, mAccounts is left as it was and the view is only invalidated, so
            // the previous rows are not replaced by an empty list.
            if (results.count > 0) {
                mAccounts = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    public static class ViewHolder {
        TextView tvAccount;
        ImageView ivDelete;
    }

    public interface DeleteDropdownAccountCallBack {
        void delete(String account);
    }

}
