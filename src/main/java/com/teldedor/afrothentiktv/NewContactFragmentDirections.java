/*
 * Gives the argument-free action from the new-contact screen to login, wrapping its id in an
 * ActionOnlyNavDirections that carries an empty argument Bundle.
 */
package com.teldedor.afrothentiktv;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class NewContactFragmentDirections {
  private NewContactFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNewContactFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_newContactFragment_to_loginFragment);
  }
}
