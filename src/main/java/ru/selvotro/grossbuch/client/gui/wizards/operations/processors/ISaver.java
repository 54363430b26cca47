/*
 * Common contract for writing an operation model out; the creator, editor and plan creator each
 * branch on the model's current operation.
 */
package ru.selvotro.grossbuch.client.gui.wizards.operations.processors;

import ru.selvotro.grossbuch.client.gui.wizards.operations.models.MainOperationModelBase;

public interface ISaver {
	void save(MainOperationModelBase model);
}
