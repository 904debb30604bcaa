/*
 * Turns the frag_yun_file layout into a typed holder of an RTextView named path, a RecyclerView
 * and a TextView under a LinearLayout root. Inflation always goes through bind, which resolves the
 * three children by ID in field order. It either builds the holder or throws a
 * NullPointerException naming the first ID not found.
 */
package com.ld.playstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playstream.R;
import com.ruffian.library.widget.RTextView;

public final class FragYunFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RTextView path;

  @NonNull
  public final RecyclerView rcyFile;

  @NonNull
  public final TextView uploadFile;

  private FragYunFileBinding(@NonNull LinearLayout rootView, @NonNull RTextView path,
      @NonNull RecyclerView rcyFile, @NonNull TextView uploadFile) {
    this.rootView = rootView;
    this.path = path;
    this.rcyFile = rcyFile;
    this.uploadFile = uploadFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragYunFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragYunFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_yun_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragYunFileBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its ID for the error below.
    int id;
    missingId: {
      // findViewById matches the root itself or any descendant, so the first view in the tree
      // carrying this ID is taken even if several share it.
      id = R.id.path;
      RTextView path = rootView.findViewById(id);
      if (path == null) {
        break missingId;
      }

      id = R.id.rcy_file;
      RecyclerView rcyFile = rootView.findViewById(id);
      if (rcyFile == null) {
        break missingId;
      }

      id = R.id.upload_file;
      TextView uploadFile = rootView.findViewById(id);
      if (uploadFile == null) {
        break missingId;
      }

      return new FragYunFileBinding((LinearLayout) rootView, path, rcyFile, uploadFile);
    }
    // With path and rcy_file present and upload_file absent, id holds the upload_file ID, which is
    // turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
