package contracts

/** The type that app.util2.AppUtils stands for; the class's members are all in its companion. */
interface Contract
