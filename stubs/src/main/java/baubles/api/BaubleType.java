// Stand-in for Baubles' BaubleType: which bauble slots a kind of bauble may go in (rings: 1 and 2).
package baubles.api;

public enum BaubleType {
    RING(1, 2);

    private final int[] validSlots;

    BaubleType(int... validSlots) {
        this.validSlots = validSlots;
    }

    public int[] getValidSlots() {
        return validSlots;
    }
}
