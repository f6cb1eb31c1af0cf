/*
 * Wraps a layout whose root view is itself a RecyclerView; getRoot and recyclerView both return
 * that one object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
   @NonNull
   private final RecyclerView root;
   @NonNull
   public final RecyclerView recyclerView;

   private ListBinding(@NonNull RecyclerView root, @NonNull RecyclerView recyclerView) {
      this.root = root;
      this.recyclerView = recyclerView;
   }

   @NonNull
   @Override
   public RecyclerView getRoot() {
      return root;
   }

   @NonNull
   public static ListBinding bind(@NonNull View view) {
      if (view == null) {
         throw new NullPointerException("rootView");
      } else {
         // The cast throws ClassCastException if the view is not a RecyclerView; a null view has
         // already thrown NullPointerException above.
         RecyclerView recyclerView = (RecyclerView)view;
         return new ListBinding((RecyclerView)view, recyclerView);
      }
   }
}
