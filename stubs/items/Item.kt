// Stands for Glide's RandomAccessReader item as TargetHolder returns it (library internal).
package items

class Item
