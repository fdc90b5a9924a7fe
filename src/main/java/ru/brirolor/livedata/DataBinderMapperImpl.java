package ru.brirolor.livedata;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import g.k.d;
import g.k.e_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends d {
  public static final SparseIntArray layoutIds = new SparseIntArray(0);

  /**
   * No layouts are registered, so this never builds a binding; a positive entry would still
   * require the view to carry a tag.
   */
  @Override
  public ViewDataBinding c(e_2 component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<d> a() {
    // Delegates to the base adapters mapper so bindings it knows can still be resolved.
    ArrayList<d> result = new ArrayList<d>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding d(e_2 component, View[] view, int layoutId) {
    // A null or empty view array yields null before view[0] is read.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String b(int localId) {
    String tmpVariable = BrStrings.names.get(localId);
    return tmpVariable;
  }

  public static class BrStrings {
    public static final SparseArray<String> names = new SparseArray<String>(2);

    static {
      // Id 0 names the "_all" binding variable; any other id returns null.
      names.put(0, "_all");
    }
  }
}
