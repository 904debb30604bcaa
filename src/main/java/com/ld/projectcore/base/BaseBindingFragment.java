/*
 * Base fragment that inflates its view through a subclass-supplied binding, passing the container,
 * and returns a ContentView that wraps the binding root. The binding lives only between
 * onCreateView and onDestroyView.
 */
package com.ld.projectcore.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.view.ContentView;

public abstract class BaseBindingFragment<VB extends ViewBinding> extends Fragment {

    protected VB binding;

    protected ContentView contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = onCreateViewBinding(inflater, container);
        View view = binding.getRoot();
        contentView = new ContentView(view.getContext());
        contentView.addView(view);
        contentView.setLayoutParams(view.getLayoutParams());
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references once the view is destroyed. After this, getBinding returns
        // null until onCreateView runs again.
        binding = null;
    }

    protected abstract VB onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup parent);

    public VB getBinding() {
        return binding;
    }
}
