/*
 * Builds the navigation action from the contact-import screen to the new-contact screen, carrying
 * one string argument, "from". The static factory creates the action, whose constructor rejects
 * null and stores the value in a map. getArguments copies it into a Bundle for the destination,
 * and getActionId names the graph action that the navigation controller follows.
 */
package com.teldedor.afrothentiktv;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class ImportContactsFragmentDirections {
  /**
   * Private, so the class serves only as a holder of its static factory.
   */
  private ImportContactsFragmentDirections() {
  }

  @NonNull
  public static ActionImportContactsFragmentToNewContactFragment actionImportContactsFragmentToNewContactFragment(
      @NonNull String from) {
    return new ActionImportContactsFragmentToNewContactFragment(from);
  }

  /**
   * Opens the new-contact screen with "from" telling it which screen sent the user there.
   */
  public static class ActionImportContactsFragmentToNewContactFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionImportContactsFragmentToNewContactFragment(@NonNull String from) {
      if (from == null) {
        throw new IllegalArgumentException("Argument \"from\" is marked as non-null but was passed a null value.")
    ;}
      this.arguments.put("from", from);
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts "from", so the Bundle always carries it.
      if (arguments.containsKey("from")) {
        String from = (String) arguments.get("from");
        __result.putString("from", from);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_importContactsFragment_to_newContactFragment;
    }

    @NonNull
    public String getFrom() {
      return (String) arguments.get("from");
    }
  }
}
