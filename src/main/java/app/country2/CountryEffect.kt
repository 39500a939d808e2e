/*
 * Root type for side effects the country picker store may emit.
 */
package app.country2

import app.store.Effect

sealed class CountryEffect : Effect
