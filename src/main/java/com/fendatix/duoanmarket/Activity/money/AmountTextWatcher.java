/*
 * Keeps the amount form's submit button in step with its input: every text change selects and
 * enables the button, then undoes both when the field is empty.
 */
package com.fendatix.duoanmarket.Activity.money;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
  final MoneyIntoActivity activity;

  AmountTextWatcher(MoneyIntoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    activity.submitButton.setSelected(true);
    activity.submitButton.setEnabled(true);

    // Only an exactly empty string disables it, so a lone space still counts as an amount.
    if (activity.amountEdit.getText().toString().equals("")) {
      activity.submitButton.setSelected(false);
      activity.submitButton.setEnabled(false);
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }
}
