// Stands for Compose UI's Dialog id lambda (internal to the library): a new id for each dialog.
package c1

import java.util.UUID

object e_2 {
    @JvmField
    val f: () -> UUID = { UUID.randomUUID() }
}
