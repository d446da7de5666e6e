// Stand-in for Firebase's FirebaseFirestore, which no registry here serves. MyAccountFragment only
// takes the instance; nothing reads or writes through it.
package com.google.firebase.firestore;

public class FirebaseFirestore {
  private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

  private FirebaseFirestore() {
  }

  /**
   * Unlike Firebase, needs no initialized FirebaseApp.
   */
  public static FirebaseFirestore getInstance() {
    return INSTANCE;
  }
}
