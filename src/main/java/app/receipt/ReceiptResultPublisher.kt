/*
 * Publishes a Back dismiss to the activity-level FragmentManager, so listeners there receive it.
 */
package app.receipt

import android.os.Bundle
import errordialog.ErrorDialogFragment

/**
 * Публикует результат [TransferReceiptFragment.Dismiss.Back]
 * в FragmentManager активности фрагмента
 */
class ReceiptResultPublisher(private val fragment: ErrorDialogFragment) : (() -> Unit) {

  override fun invoke() {
    fragment.requireActivity()
      .supportFragmentManager.also { fragmentManager ->
        val v = (TransferReceiptFragment.Dismiss.Back)
        // The class name serves as both the request key and the bundle key.
        val name = (TransferReceiptFragment.Dismiss.Back::class.java.name)
        val bundle = Bundle()
        bundle.putParcelable(name, v)
        // FragmentManager keeps only the latest result per key until a started listener receives
        // it.
        fragmentManager.setFragmentResult(name, bundle)
      }
  }

}
