/*
 * Base activity that builds its layout from a subclass-supplied view binding and then wraps the
 * binding root in a ContentView before installing it. Subclasses reach the inflated views through
 * binding and the wrapper through contentView, and both are set once onCreate has run.
 */
package com.ld.projectcore.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.view.ContentView;

public abstract class BaseBindingActivity<VB extends ViewBinding> extends AppCompatActivity {

    protected VB binding;

    protected ContentView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = onCreateViewBinding(getLayoutInflater());
        View view = binding.getRoot();
        contentView = new ContentView(view.getContext());
        contentView.addView(view);
        // Copies the root's layout parameters onto the wrapper, so the wrapper takes the size the
        // root was given.
        contentView.setLayoutParams(view.getLayoutParams());
        setContentView(contentView);
    }

    protected abstract VB onCreateViewBinding(LayoutInflater layoutInflater);

    public VB getBinding() {
        return binding;
    }

    public ContentView getContentView() {
        return contentView;
    }
}
