/*
 * Pairs a category path, held as an array of name segments, with a budget sum. Equality looks only
 * at the path segments, in order, against any CategoriesBeanInt, and ignores the sum.
 */
package ru.selvotro.grossbuch.client.database.objects.budget;

public class CategoriesBean implements CategoriesBeanInt{
	
	private String [] path;


	public CategoriesBean(){
		
	}
	
	public CategoriesBean(String [] path, float sum){
		setPath(path);
		setBudgetSum(sum);
	}
	
    private float budgetSum;

	public float getBudgetSum() {
		return budgetSum;
	}

	public void setBudgetSum(float budgetSum) {
		this.budgetSum = budgetSum;
	}

 
	public String[] getPath() {
		return path;
	}

	public void setPath(String[] path) {
		this.path = path;
	}
	
 
	
	/**
	 * Both paths must be non-null. For example, {"Food","Cafe"} with sum 10 equals {"Food","Cafe"}
	 * with sum 20, while {"Food"} against {"Food","Cafe"} fails at the length check.
	 */
	@Override
	public boolean equals(Object obj){
		boolean ret = false;
		if(obj instanceof CategoriesBeanInt) {
			CategoriesBeanInt tmp = (CategoriesBeanInt)obj;
			if(tmp.getPath().length == getPath().length) {
				ret = true;
				for(int i = 0; i < getPath().length; i++) {
					if(!getPath()[i].equals(tmp.getPath()[i])){
						ret = false;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * For path {"Food","Cafe"} with sum 10, this returns "path = Food&Cafe; value = 10.0".
	 */
	@Override
	public String toString(){
		String ret = "path = ";
		for(int i = 0; i < getPath().length; i++) {
			ret += getPath()[i];
			if(i < getPath().length - 1){
				ret +="&";
			}
		}
		
		ret += "; value = "+new Float(getBudgetSum()).toString();
		return ret;
	}
}
