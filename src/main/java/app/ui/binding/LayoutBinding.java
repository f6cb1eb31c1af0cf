/*
 * Wraps a layout's root view as a ViewBinding with no child view references; bind only checks for
 * null and keeps the view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
   @NonNull
   private final View root;

   private LayoutBinding(@NonNull View root) {
      this.root = root;
   }

   @NonNull
   @Override
   public View getRoot() {
      return root;
   }

   @NonNull
   public static LayoutBinding bind(@NonNull View view) {
      // A null view throws NullPointerException carrying the message rootView.
      if (view == null) {
         throw new NullPointerException("rootView");
      } else {
         return new LayoutBinding((View)view);
      }
   }
}
