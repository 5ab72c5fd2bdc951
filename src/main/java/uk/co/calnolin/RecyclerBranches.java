/*
 * Immutable holder for one branch. Branches builds it from one object of the server's data array,
 * in the order BranchID, BranchName, BranchAddress, BranchPhone, BranchDB, BranchImages.
 */
package uk.co.calnolin;

/**
 * Holds one branch of the shop: its id, name, address, phone, database name and product image path.
 */
public class RecyclerBranches {
    private int id;
    private String branchName, branchAddress, branchPhone, branchDatabase, imagePath;

    /**
     * The five strings share one type, so swapping two arguments compiles but puts, e.g., the
     * phone in the address.
     */
    public RecyclerBranches(int id, String branchName, String branchAddress, String branchPhone, String branchDatabase, String imagePath) {
        this.id = id;
        this.branchName = branchName;
        this.branchAddress = branchAddress;
        this.branchPhone = branchPhone;
        this.branchDatabase = branchDatabase;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getBranchPhone() {
        return branchPhone;
    }

    public String getBranchDatabase() {
        return branchDatabase;
    }

    public String getImagePath() {
        return imagePath;
    }
}
