package ad.config;

/**
 * Only codes 0 and 2 are declared; no constant uses 1.
 */
public enum ConfirmPolicy {
    Default(0),

    NOConfirm(2);

  // The value is accepted but not stored.
  ConfirmPolicy(int value) {
  }
}
