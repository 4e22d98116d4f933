package I4

class e_2(val reason: Int)
