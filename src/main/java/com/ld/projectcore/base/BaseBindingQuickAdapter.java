/*
 * RecyclerView adapter base that creates each holder from a view binding built by the subclass.
 * The default holder creation is overridden, so the view comes from onCreateViewBinding rather
 * than from inflating layoutResId here.
 */
package com.ld.projectcore.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseBindingQuickAdapter<T, VB extends ViewBinding> extends BaseQuickAdapter<T, BaseBindingQuickAdapter.BaseBindingHolder> {

    public BaseBindingQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected BaseBindingHolder onCreateDefViewHolder(ViewGroup viewGroup, int i) {
        return new BaseBindingHolder(onCreateViewBinding(LayoutInflater.from(viewGroup.getContext()), viewGroup));
    }


    protected abstract VB onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup parent);

    public static class BaseBindingHolder extends BaseViewHolder {

        private final ViewBinding binding;

        public BaseBindingHolder(View view) {
            // Wraps a plain view in a lambda ViewBinding whose getRoot returns that view. For
            // holders made this way, getViewBinding returns the lambda rather than a generated
            // binding class.
            this(() -> view);
        }

        public BaseBindingHolder(ViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The cast is unchecked. The caller's target type decides VB, and a mismatch fails with
         * ClassCastException at the assignment.
         */
        public <VB extends ViewBinding> VB getViewBinding() {
            return (VB) binding;
        }
    }
}
