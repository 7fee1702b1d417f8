/*
 * Callback pair: a chosen address from province down to street, or a cancellation.
 */
package unnamed;

/**
 * AddressPickerDialog 的选择结果; 未选到的级别为 null
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, District district, Street street);

    void onCancel();
}
