/*
 * Supplies the navigation action from the menu bottom sheet to the link-opening destination. The
 * factory requires the endpoint string. The returned object pairs the action's resource id with a
 * Bundle holding that string under "endpoint", the same key GenericLinkOpeningFragmentArgs reads
 * on the receiving side.
 */
package com.teldedor.afrothentiktv;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class MenuBottomSheetDirections {
  private MenuBottomSheetDirections() {
  }

  @NonNull
  public static ActionMenuBottomSheetToGenericLinkOpeningFragment actionMenuBottomSheetToGenericLinkOpeningFragment(
      @NonNull String endpoint) {
    return new ActionMenuBottomSheetToGenericLinkOpeningFragment(endpoint);
  }

  public static class ActionMenuBottomSheetToGenericLinkOpeningFragment implements NavDirections {
    /**
     * Argument name to value; both constructor and setter reject null, so "endpoint" always holds
     * a String.
     */
    private final HashMap arguments = new HashMap();

    private ActionMenuBottomSheetToGenericLinkOpeningFragment(@NonNull String endpoint) {
      if (endpoint == null) {
        throw new IllegalArgumentException("Argument \"endpoint\" is marked as non-null but was passed a null value.")
    ;}
      this.arguments.put("endpoint", endpoint);
    }

    @NonNull
    public ActionMenuBottomSheetToGenericLinkOpeningFragment setEndpoint(@NonNull String endpoint) {
      if (endpoint == null) {
        throw new IllegalArgumentException("Argument \"endpoint\" is marked as non-null but was passed a null value.")
    ;}
      this.arguments.put("endpoint", endpoint);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on every call, so edits to a returned Bundle do not flow back into
      // this object.
      Bundle __result = new Bundle();
      if (arguments.containsKey("endpoint")) {
        String endpoint = (String) arguments.get("endpoint");
        __result.putString("endpoint", endpoint);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The navigation graph's action id that this object triggers.
      return R.id.action_menuBottomSheet_to_genericLinkOpeningFragment;
    }

    @NonNull
    public String getEndpoint() {
      return (String) arguments.get("endpoint");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMenuBottomSheetToGenericLinkOpeningFragment that = (ActionMenuBottomSheetToGenericLinkOpeningFragment) object;
      if (arguments.containsKey("endpoint") != that.arguments.containsKey("endpoint")) {
        return false;
      }
      if (getEndpoint() != null ? !getEndpoint().equals(that.getEndpoint()) : that.getEndpoint() != null) {
        return false;
      }
      // The id is fixed for this class, so in practice only the endpoint decides equality.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getEndpoint() != null ? getEndpoint().hashCode() : 0);
      // For endpoint "a", the step before gives 31*1+97 = 128, and this step gives 31*128 plus the
      // action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The output shows both the action id and the endpoint, for example
      // "...(actionId=<id>){endpoint=a}".
      return "ActionMenuBottomSheetToGenericLinkOpeningFragment(actionId=" + getActionId() + "){"
          + "endpoint=" + getEndpoint()
          + "}";
    }
  }
}
