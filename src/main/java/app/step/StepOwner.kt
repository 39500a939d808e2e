package app.step

/** What owns a [NamedStep] (its [NamedStep.owner]); nothing in the app reads a member of it. */
interface StepOwner
