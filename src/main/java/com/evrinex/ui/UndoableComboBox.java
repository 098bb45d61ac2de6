package com.evrinex.ui;

import javax.swing.JComboBox;

// ----------------------------------------------------------------------------
// A combo box of ChoiceItems.
// ----------------------------------------------------------------------------
public class UndoableComboBox extends JComboBox<ChoiceItem>
{
}
