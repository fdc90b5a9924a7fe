/*
 * Maps the three data-bound layouts to their binding classes. layoutIds turns an R.layout id into
 * a local constant, getDataBinder checks the root view's tag and builds the matching binding, and
 * getLayoutId goes back from a tag to a layout id. BrStrings turns binding variable ids into
 * names, and collectDependencies adds the base adapters mapper alongside this one.
 */
package ru.brirolor.livedata;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.client.core.views.PasswordItemHolder;
import app.client.core.views.PasswordListScreen;
import app.databinding.FragmentScannerBindingImpl;

import ru.brirolor.connect.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTPASSWORDS = 1;
  private static final int LAYOUT_VIEWITEMPASSWORD = 2;
  private static final int LAYOUT_FRAGMENTSCANNER = 3;

  /**
   * SparseIntArray.get returns 0 for a layout that was never put, which is why the local constants
   * start at 1.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.fragment_passwords, LAYOUT_FRAGMENTPASSWORDS);
    layoutIds.put(R.layout.view_item_password, LAYOUT_VIEWITEMPASSWORD);
    layoutIds.put(R.layout.fragment_scanner, LAYOUT_FRAGMENTSCANNER);
  }

  /**
   * Builds the binding of a registered layout; its root view must carry the layout's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A result of 0 means the layout is not registered here, so null is returned and the lookup
    // can fall to another mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_FRAGMENTPASSWORDS:
          // A registered layout whose root tag names some other layout is an error, not a null
          // result.
          if ("layout/fragment_passwords_0".equals(tag)) {
            return new PasswordListScreen(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_passwords is invalid. Received: " + tag);
        case LAYOUT_VIEWITEMPASSWORD:
          if ("layout/view_item_password_0".equals(tag)) {
            return new PasswordItemHolder(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_password is invalid. Received: " + tag);
        case LAYOUT_FRAGMENTSCANNER:
          if ("layout/fragment_scanner_0".equals(tag)) {
            return new FragmentScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scanner is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // This multi-root variant builds no binding for any layout. It only checks that the first root
    // of a registered layout carries a tag, then returns null.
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
  public int getLayoutId(String tag) {
    // A null or unknown tag maps to 0, the same not-found value that layoutIds uses.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_passwords_0": return R.layout.fragment_passwords;
      case "layout/view_item_password_0": return R.layout.view_item_password;
      case "layout/fragment_scanner_0": return R.layout.fragment_scanner;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 3 are not in the array, so SparseArray.get returns null for them.
    String tmpVariable = BrStrings.names.get(localId);
    return tmpVariable;
  }

  public static class BrStrings {
    public static final SparseArray<String> names = new SparseArray<String>(4);

    static {
      // Id 0 names the "_all" binding variable; the others are the layouts' variables.
      names.put(0, "_all");
      names.put(1, "itemBinding");
      names.put(2, "item");
      names.put(3, "viewModel");
    }
  }
}
