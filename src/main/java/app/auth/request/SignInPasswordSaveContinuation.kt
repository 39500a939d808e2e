package app.auth.request

import elrovel.data.repository.AuthorizationDataRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import t6.ColorResources

/**
 * Suspend body that writes this request's username and the given password into an
 * authorization-data snapshot.
 */
internal class SignInPasswordSaveContinuation(
    private val request: SignInByPasswordRequest,
    private val password: String,
    completion: Continuation<*>
) : SuspendLambda(2, completion as Continuation<Any?>),
    Function2<AuthorizationDataRepository.AuthorizationDataSnapshot, Continuation<Unit>, Any?> {

    private lateinit var scope: AuthorizationDataRepository.AuthorizationDataSnapshot

    override fun invoke(
        p1: AuthorizationDataRepository.AuthorizationDataSnapshot,
        p2: Continuation<Unit>
    ): Any? {
        // Each call builds a fresh instance, so a snapshot bound for one run is never shared with
        // another.
        val continuation = SignInPasswordSaveContinuation(request, password, p2)
        continuation.scope = p1
        return continuation.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val z = scope
        val b1 = request.username
        z.authorizationData.saveUsername(b1)
        val a1: Int = ColorResources.value
        z.authorizationData.setPasswordSavingEnabled(null)
        val s = password
        z.authorizationData.savePassword(s)
        val builtIn: Unit = Unit
        return builtIn
    }

    /**
     * Binds the snapshot the same way invoke does; value must be an AuthorizationDataSnapshot or
     * the cast throws ClassCastException.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = SignInPasswordSaveContinuation(request, password, completion)
        continuation.scope = value as AuthorizationDataRepository.AuthorizationDataSnapshot
        return continuation
    }
}
