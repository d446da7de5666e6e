/*
 * Holds the one required String argument, "endpoint", for the link-opening destination, in a map
 * keyed by the argument's name. Instances come from a Bundle or a SavedStateHandle, which reject a
 * missing key or a null value, or from the nested Builder. toBundle and toSavedStateHandle write
 * the value back under the same key, so either pair round-trips. Because every creation path
 * stores a non-null endpoint, getEndpoint never returns null, and equals and hashCode depend only
 * on that string.
 */
package com.teldedor.afrothentiktv;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GenericLinkOpeningFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value, so each getter casts. The private no-arg constructor
   * leaves it empty, and the static factories fill it before returning.
   */
  private final HashMap arguments = new HashMap();

  private GenericLinkOpeningFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private GenericLinkOpeningFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later Builder puts do not change an instance that was already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static GenericLinkOpeningFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GenericLinkOpeningFragmentArgs __result = new GenericLinkOpeningFragmentArgs();
    // Sets the class loader before any value is read from the Bundle.
    bundle.setClassLoader(GenericLinkOpeningFragmentArgs.class.getClassLoader());
    // For example, a Bundle holding endpoint "a" yields arguments {endpoint=a}. With no "endpoint"
    // key the else branch throws, because there is no default to fall back on.
    if (bundle.containsKey("endpoint")) {
      String endpoint;
      endpoint = bundle.getString("endpoint");
      // A key that is present but holds null is rejected separately from a missing key.
      if (endpoint == null) {
        throw new IllegalArgumentException("Argument \"endpoint\" is marked as non-null but was passed a null value.")
    ;}
      __result.arguments.put("endpoint", endpoint);
    } else {
      throw new IllegalArgumentException("Required argument \"endpoint\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.M)
  public static GenericLinkOpeningFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    GenericLinkOpeningFragmentArgs __result = new GenericLinkOpeningFragmentArgs();
    // Applies the same missing-key and null checks as fromBundle, only against a SavedStateHandle.
    if (savedStateHandle.contains("endpoint")) {
      String endpoint;
      endpoint = savedStateHandle.get("endpoint");
      if (endpoint == null) {
        throw new IllegalArgumentException("Argument \"endpoint\" is marked as non-null but was passed a null value.")
    ;}
      __result.arguments.put("endpoint", endpoint);
    } else {
      throw new IllegalArgumentException("Required argument \"endpoint\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getEndpoint() {
    // The cast is safe because only Strings are ever stored under this key.
    return (String) arguments.get("endpoint");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The guard keeps a key-less map from writing a null entry; no path here leaves the key out.
    if (arguments.containsKey("endpoint")) {
      String endpoint = (String) arguments.get("endpoint");
      __result.putString("endpoint", endpoint);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @RequiresApi(api = Build.VERSION_CODES.M)
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("endpoint")) {
      String endpoint = (String) arguments.get("endpoint");
      __result.set("endpoint", endpoint);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    GenericLinkOpeningFragmentArgs that = (GenericLinkOpeningFragmentArgs) object;
    // Compares whether the key is present first, then compares the values with a null-safe equals.
    if (arguments.containsKey("endpoint") != that.arguments.containsKey("endpoint")) {
      return false;
    }
    if (getEndpoint() != null ? !getEndpoint().equals(that.getEndpoint()) : that.getEndpoint() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1 and folds in the endpoint's hash. For endpoint "a" (hash 97) the result is
    // 31*1+97 = 128, which stays consistent with equals.
    result = 31 * result + (getEndpoint() != null ? getEndpoint().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // For endpoint "a" this prints GenericLinkOpeningFragmentArgs{endpoint=a}.
    return "GenericLinkOpeningFragmentArgs{"
        + "endpoint=" + getEndpoint()
        + "}";
  }

  /**
   * Mutable counterpart used to make a changed copy, starting either from existing args or from a
   * required endpoint.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(GenericLinkOpeningFragmentArgs original) {
      // Copies the map, so setEndpoint here leaves the original instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String endpoint) {
      if (endpoint == null) {
        throw new IllegalArgumentException("Argument \"endpoint\" is marked as non-null but was passed a null value.")
    ;}
      this.arguments.put("endpoint", endpoint);
    }

    @NonNull
    public GenericLinkOpeningFragmentArgs build() {
      // The constructor copies the map, so each build() result is independent and the builder
      // stays reusable.
      GenericLinkOpeningFragmentArgs result = new GenericLinkOpeningFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setEndpoint(@NonNull String endpoint) {
      // Keeps the rule that the stored endpoint is never null.
      if (endpoint == null) {
        throw new IllegalArgumentException("Argument \"endpoint\" is marked as non-null but was passed a null value.")
    ;}
      this.arguments.put("endpoint", endpoint);
      return this;
    }

    @NonNull
    public String getEndpoint() {
      return (String) arguments.get("endpoint");
    }
  }
}
