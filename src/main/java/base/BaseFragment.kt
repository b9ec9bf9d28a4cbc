/*
 * Makes every subclass build its view models with the factory set up in BaseApplication.onCreate,
 * so they all share one repository.
 */
package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** A fragment whose view models come from the application's factory. */
open class BaseFragment : Fragment() {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        (requireActivity().application as BaseApplication).viewModelFactory
}
