// Stands for the unidentified action handed to WorkPerformer.performWork.
package perform

interface WorkAction
